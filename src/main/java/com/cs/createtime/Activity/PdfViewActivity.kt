/*
 * Shows a PDF report fetched from the server. onCreate sets a title from the REPORT_TYPE extra,
 * opens a loading dialog and starts an AsyncTask on the stored base URL followed by the PDF extra.
 * The background step opens an HTTP connection and returns a buffered stream only on a 200 reply.
 * On the main thread, onPostExecute passes that stream to the PDFView together with its display
 * options. The activity serves as its own load and error listener, so the dialog closes when
 * loading either completes or reports an error.
 */
package com.cs.createtime.Activity

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cs.createtime.Constants
import com.cs.createtime.MyApplication
import com.cs.createtime.R
import com.cs.createtime.Utils.UserPreferences
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class PdfViewActivity : AppCompatActivity(), OnLoadCompleteListener, OnErrorListener {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_view)

        findViewById<ImageView>(R.id.back_btn).setOnClickListener(View.OnClickListener {
            finish()
        })
        Log.d("TAG", "onCreate: "+intent.getStringExtra("REPORT_TYPE") )
        // The matches are exact and case-sensitive: "Absent" gives "Absent/Late Report", while
        // "absent" or a missing extra (null) fails every test and gives "Report".
        if(intent.getStringExtra("REPORT_TYPE").equals("Objection")){
            findViewById<TextView>(R.id.udername_tv).setText("Objection Report")
        }else if(intent.getStringExtra("REPORT_TYPE").equals("Leave")){
            findViewById<TextView>(R.id.udername_tv).setText("Leave Report")
        }else if(intent.getStringExtra("REPORT_TYPE").equals("Daily")){
            findViewById<TextView>(R.id.udername_tv).setText("Daily Report")
        }else if(intent.getStringExtra("REPORT_TYPE").equals("Monthly")){
            findViewById<TextView>(R.id.udername_tv).setText("Monthly Report")
        }else if(intent.getStringExtra("REPORT_TYPE").equals("Absent")){
            findViewById<TextView>(R.id.udername_tv).setText("Absent/Late Report")
        }else if(intent.getStringExtra("REPORT_TYPE").equals("History")){
            findViewById<TextView>(R.id.udername_tv).setText("History")
        }
        else if(intent.getStringExtra("REPORT_TYPE").equals("AppCheckIn")){
            findViewById<TextView>(R.id.udername_tv).setText(resources.getString(R.string.menu_app_checkin_report))
        }
        else{
            findViewById<TextView>(R.id.udername_tv).setText("Report")
        }

        Constants.showLoadingDialog(this)
        // The base URL and the PDF extra are joined with no separator added, so the extra must fit
        // directly after the base URL.
        RetrivePDFStream().execute(UserPreferences(MyApplication.context).baseUrl()
                +intent.getStringExtra("PDF"))
        findViewById<PDFView>(R.id.pdfView).setBackgroundColor(resources.getColor(R.color.gray))
        // Pinch zoom is limited to between 1x and 2x, with 1.5x as the middle step.
        findViewById<PDFView>(R.id.pdfView).setMinZoom(1f)
        findViewById<PDFView>(R.id.pdfView).setMidZoom(1.5f)
        findViewById<PDFView>(R.id.pdfView).setMaxZoom(2.0f)
    }
    /**
     * The page count is ignored; this only ends the loading dialog opened in onCreate.
     */
    override fun loadComplete(nbPages: Int) {
        Constants.closeLoadingDialog()

    }

    inner class RetrivePDFStream : AsyncTask<String?, Void?, InputStream?>() {
        /**
         * Only the first argument is read as the URL.
         */
        override fun doInBackground(vararg params: String?): InputStream? {
            var inputStream: InputStream? = null
            try {
                val url = URL(params.get(0))
                val urlConnection =
                    url.openConnection() as HttpURLConnection
                // Any other code, such as 404, leaves the stream null.
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream =
                        BufferedInputStream(urlConnection.inputStream)
                }
            } catch (e: IOException) {
                return null
            }
            return inputStream
        }

        override fun onPostExecute(inputStream: InputStream?) {
            // Runs on the main thread with whatever doInBackground returned, null included, and
            // registers this activity for the load and error callbacks.
            findViewById<PDFView>(R.id.pdfView).fromStream(inputStream).enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .defaultPage(0)
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .onLoad(this@PdfViewActivity)
                .onError(this@PdfViewActivity)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(4)
                .autoSpacing(false) // add dynamic spacing to fit each page on its own on the screen
                .pageFitPolicy(FitPolicy.BOTH) // mode to fit pages in the view
                .fitEachPage(false) // fit each page to the view, else smaller pages are scaled relative to largest page.
                .pageSnap(false) // snap pages to screen boundaries
                .pageFling(true) // make a fling change only a single page like ViewPager
                .nightMode(false) // toggle night mode
                .load();

        }
    }

    /**
     * Closes the loading dialog when the viewer reports a load error; the error itself is not
     * shown.
     */
    override fun onError(t: Throwable?) {
        Constants.closeLoadingDialog()
    }
}
