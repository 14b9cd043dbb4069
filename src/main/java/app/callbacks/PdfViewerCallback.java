/*
 * Acts as a stateless callback that serves both as the PDF viewer's error listener, which only
 * writes a debug log line, and as a t3.e_2 whose b method returns its input cast to byte[].
 */
package app.callbacks;

import android.util.Log;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

public final class PdfViewerCallback implements OnErrorListener, t3.e_2 {

    /**
     * All three shared instances are identical, since the class has no fields.
     */
    public static final PdfViewerCallback INSTANCE = new PdfViewerCallback();
    public static final PdfViewerCallback INSTANCE_B = new PdfViewerCallback();
    public static final PdfViewerCallback INSTANCE_C = new PdfViewerCallback();

    @Override
    public Object b(Object value) {
        // A null passes through unchanged, and a value that is not a byte array throws
        // ClassCastException.
        return (byte[])value;
    }

    @Override
    public void onError(Throwable error) {
        // The error itself is not logged, only a fixed " onError" message under the "PDFViewer"
        // tag.
        Log.d("PDFViewer", " onError");
    }
}
