// Stand-in for the PDF viewer's ScrollHandle: the type of Configurator.scrollHandle's argument.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
