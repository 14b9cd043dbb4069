// Stand-in for AndroidPdfViewer's PDFView (its Pdfium renderer can't be had here): a plain view that
// opens the PDF file it is given (with the password given) through iText's PdfReader, and reports
// the page count, the page shown and load errors to the listeners set on its Configurator.
// It draws no pages; the drawing and gesture options are taken and ignored.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.source.FileSource;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.SimpleBookmark;
import com.shockwave.pdfium.PdfDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PDFView extends View {
    private int pageCount;
    private int currentPage;
    private PdfDocument.Meta meta;
    private final List<PdfDocument.Bookmark> tableOfContents = new ArrayList<>();
    private OnPageChangeListener onPageChangeListener;
    private OnPageScrollListener onPageScrollListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromSource(FileSource source) {
        return new Configurator(source);
    }

    // Drawing options: nothing is drawn here.
    public void useBestQuality(boolean bestQuality) {
    }

    public void setNightMode(boolean nightMode) {
    }

    public void loadPages() {
        invalidate();
    }

    /** Shows page `page` (from 0, kept within the document) and reports it. */
    public void jumpTo(int page, boolean withAnimation) {
        // withAnimation is never read here, while the library animates the move when it is true.
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage, pageCount);
        // In this stub the offset is the page's place among all pages, not the scroll position the
        // library reports while scrolling: page 2 of 5 gives 2 / 4 = 0.5, and a single page gives
        // 0.
        if (onPageScrollListener != null)
            onPageScrollListener.onPageScrolled(currentPage, pageCount > 1 ? currentPage / (float) (pageCount - 1) : 0f);
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return tableOfContents;
    }

    public class Configurator {
        private final FileSource source;
        private String password;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageScrollListener onPageScrollListener;

        private Configurator(FileSource source) {
            this.source = source;
        }

        public Configurator password(String password) { this.password = password; return this; }
        public Configurator defaultPage(int defaultPage) { this.defaultPage = defaultPage; return this; }
        public Configurator onLoad(OnLoadCompleteListener listener) { onLoadCompleteListener = listener; return this; }
        public Configurator onError(OnErrorListener listener) { onErrorListener = listener; return this; }
        public Configurator onPageChange(OnPageChangeListener listener) { onPageChangeListener = listener; return this; }
        public Configurator onPageScroll(OnPageScrollListener listener) { onPageScrollListener = listener; return this; }

        // Drawing and gesture options: nothing is drawn here.
        public Configurator enableSwipe(boolean enable) { return this; }
        public Configurator enableDoubletap(boolean enable) { return this; }
        public Configurator swipeHorizontal(boolean horizontal) { return this; }
        public Configurator enableAnnotationRendering(boolean enable) { return this; }
        public Configurator enableAntialiasing(boolean enable) { return this; }
        public Configurator spacing(int spacing) { return this; }
        public Configurator autoSpacing(boolean autoSpacing) { return this; }
        public Configurator pageFitPolicy(FitPolicy policy) { return this; }
        public Configurator fitEachPage(boolean fitEachPage) { return this; }
        public Configurator pageSnap(boolean pageSnap) { return this; }
        public Configurator pageFling(boolean pageFling) { return this; }
        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) { return this; }

        /** Opens the file; reports the page count and shows the default page, or reports the error. */
        public void load() {
            // The library decodes on a background task and reports later, but this opens the file
            // with iText on the calling thread, so every listener has already run when load
            // returns.
            PDFView view = PDFView.this;
            view.onPageChangeListener = onPageChangeListener;
            view.onPageScrollListener = onPageScrollListener;
            view.pageCount = 0;
            view.currentPage = 0;
            view.tableOfContents.clear();
            PdfReader reader;
            try {
                reader = new PdfReader(source.file.getAbsolutePath(), password == null ? null : password.getBytes());
            } catch (Exception e) {
                if (onErrorListener != null) onErrorListener.onError(e);
                else Log.e("PDFView", "load pdf error", e);
                return;
            }
            view.pageCount = reader.getNumberOfPages();
            view.meta = new PdfDocument.Meta(reader.getInfo());
            List<HashMap<String, Object>> outline = SimpleBookmark.getBookmark(reader);
            if (outline != null)
                for (HashMap<String, Object> entry : outline) view.tableOfContents.add(new PdfDocument.Bookmark(entry));
            reader.close();
            invalidate();
            if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(view.pageCount);
            jumpTo(defaultPage, false);
        }
    }
}
