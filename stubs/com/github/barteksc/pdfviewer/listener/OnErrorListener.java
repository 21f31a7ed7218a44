// Stand-in for the PDF viewer's OnErrorListener: told why a document could not be read.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
