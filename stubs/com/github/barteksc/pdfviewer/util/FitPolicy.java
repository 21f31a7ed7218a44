// Stand-in for the PDF viewer's FitPolicy: how pages fit the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    BOTH
}
