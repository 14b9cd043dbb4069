// Stand-in for AndroidPdfViewer's FileSource: the PDF file a PDFView opens.
package com.github.barteksc.pdfviewer.source;

import java.io.File;

public class FileSource {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }
}
