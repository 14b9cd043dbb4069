// Stand-in for AndroidPdfViewer's OnPageScrollListener: told the page and how far through the document it lies.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
