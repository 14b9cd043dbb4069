// Stand-in for AndroidPdfViewer's DefaultScrollHandle: the page scroll handle; the stand-in PDFView
// draws no pages, so there is nothing for it to show.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
