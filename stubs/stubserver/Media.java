// Stands in for the attendance server's generated files: the report PDFs (OpenPDF) and the
// employee photos / company logo (a small PNG made from the file name).
package stubserver;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.imageio.ImageIO;

final class Media {
    private Media() {
    }

    /** A landscape A4 PDF: the title, one line under it, and a table with a header row. */
    static byte[] pdf(String title, String subtitle, String[] header, List<String[]> rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document(PageSize.A4.rotate(), 30, 30, 30, 30);
        PdfWriter.getInstance(doc, out);
        doc.open();
        Paragraph head = new Paragraph(title, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16));
        head.setAlignment(Element.ALIGN_CENTER);
        doc.add(head);
        Paragraph sub = new Paragraph(subtitle, FontFactory.getFont(FontFactory.HELVETICA, 10));
        sub.setAlignment(Element.ALIGN_CENTER);
        sub.setSpacingAfter(12);
        doc.add(sub);
        PdfPTable table = new PdfPTable(header.length);
        table.setWidthPercentage(100);
        Font bold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9);
        Font plain = FontFactory.getFont(FontFactory.HELVETICA, 9);
        for (String h : header) {
            table.addCell(new PdfPCell(new Phrase(h, bold)));
        }
        table.setHeaderRows(1);
        for (String[] row : rows) {
            for (String c : row) {
                table.addCell(new PdfPCell(new Phrase(c == null ? "" : c, plain)));
            }
        }
        if (rows.isEmpty()) {
            PdfPCell none = new PdfPCell(new Phrase("No records", plain));
            none.setColspan(header.length);
            table.addCell(none);
        }
        doc.add(table);
        doc.close();
        return out.toByteArray();
    }

    /** A 96x96 PNG: a disc whose colour comes from the name, on a light background. */
    static byte[] png(String name) {
        int size = 96;
        int colour = 0x303030 | (name.hashCode() & 0xBFBFBF);
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2, dy = y - size / 2;
                img.setRGB(x, y, dx * dx + dy * dy <= 40 * 40 ? colour : 0xEEEEEE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
