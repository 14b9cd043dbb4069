/*
 * Opens a locally stored PDF in a full-screen activity using PDFView, taking the file, password
 * and footer text from shared ClassroomUtils state and preferences. onCreate configures and loads
 * the document with this activity as the load and page-change listener. onPageChanged records the
 * page shown, and loadComplete jumps to it and logs the document's metadata and table of contents.
 * Back navigation opens the course outline or the menu for the stored role, then finishes this
 * activity. A banner ad appears when the EnableAdMob preference is "T", and its pause, resume and
 * destroy follow the activity's.
 */
package com.welmero.software.eClassroom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.shockwave.pdfium.PdfDocument;

import app.callbacks.AppUtils;
import app.callbacks.ClickActions;
import app.callbacks.CursorMapper;
import app.callbacks.PdfPageListener;
import app.callbacks.PdfViewerCallback;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.List;

import com.github.barteksc.pdfviewer.source.FileSource;

import app.state.ClassroomUtils;

public class PDFViewer extends AppCompatActivity
        implements OnPageChangeListener, OnLoadCompleteListener {

    /**
     * The password keeps its default for ordinary materials. onCreate replaces it for outlines
     * (cleared when isProtect is "F") and for ScoresChecking.pdf (the user's RegNumber).
     */
    public String filePath, password = "eClassRoom";

    public static final int DEFAULT_PAGE = 0;
    public int currentPage = 0;
    public AppUtils appUtils;
    public PDFView pdfView;
    public boolean passwordSet = false;

    public AdView adView;

    /**
     * Walks the bookmark tree depth first and adds one "-" per level: loadComplete starts at "-",
     * so a top entry logs with "-" and its child with "--".
     */
    public void logBookmarks(List<PdfDocument.Bookmark> bookmarks, String space) {
        for (PdfDocument.Bookmark bookmark : bookmarks) {
            Log.e("PDFViewer", String.format("%s %s, p %d", space, bookmark.getTitle(), bookmark.getPageIdx()));

            if (bookmark.hasChildren())
                logBookmarks(bookmark.getChildren(), space + "-");
        }
    }

    /**
     * Receives the opened document's page count. Jumps back to currentPage, which onPageChanged keeps current,
     * so a reload reopens at the last page shown. currentPage starts at 0, so only a negative
     * value skips the jump.
     */
    @Override
    public void loadComplete(int pageCount) {
        if (currentPage >= 0) {
            pdfView.jumpTo(currentPage, false);
        }

        {
            // The metadata and page count only exist once loading has finished, which is why this
            // logging sits in the load callback.
            PdfDocument.Meta meta = pdfView.getDocumentMeta();
            Log.e("PDFViewer", "title = " + meta.getTitle());
            Log.e("PDFViewer", "author = " + meta.getAuthor());
            Log.e("PDFViewer", "subject = " + meta.getSubject());
            Log.e("PDFViewer", "keywords = " + meta.getKeywords());
            Log.e("PDFViewer", "creator = " + meta.getCreator());
            Log.e("PDFViewer", "producer = " + meta.getProducer());
            Log.e("PDFViewer", "creationDate = " + meta.getCreationDate());
            Log.e("PDFViewer", "modDate = " + meta.getModDate());

            Log.d("PDFViewer", "totalPages " + pageCount);
        }

        logBookmarks(pdfView.getTableOfContents(), "-");
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // An outline goes back to CourseOutline. Anything else goes to the menu for the stored
        // role, and every role other than "STUDENT", including a missing one, goes to
        // MenuLecturers.
        if (ClassroomUtils.pdfFileName.equals("OUTLINES")) {
            intent = new Intent(this, CourseOutline.class);
        } else {
            String role = appUtils.preferences.getString("UserCategory", "");
            if (role.equals("STUDENT")) {
                intent = new Intent(this, MenuStudents.class);
            } else {
                intent = new Intent(this, MenuLecturers.class);
            }
        }
        startActivity(intent);
        // The slide animation applies to the transition just started, and finish() removes the
        // viewer so going back from the menu doesn't return here.
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pdfviewer);

        appUtils = new AppUtils(getApplicationContext());
        // These defaults cover ordinary course materials; the branches below replace them for
        // outlines and score sheets.
        String filename = ClassroomUtils.pdfLocalPath;
        String pdfFileName = ClassroomUtils.pdfFileName;

        ImageView icon = (ImageView) findViewById(R.id.info);
        icon.setImageResource(R.drawable.reader_mode);
        icon.setOnClickListener(new ClickActions(this, 4));
        TextView titlebar = (TextView) findViewById(R.id.titlebar);
        titlebar.setText("Course Materials Viewer");
        TextView txtFooter = (TextView) findViewById(R.id.footer);
        txtFooter.setText(" Course Material: " + pdfFileName);

        // Outlines are opened from weekNotesPath instead of pdfLocalPath. The week label comes from
        // parsing lessonWeek, so "03" gives " WEEK 3 Course Material". A non-numeric week
        // throws NumberFormatException here.
        if (ClassroomUtils.pdfFileName.equals("OUTLINES")) {
            if (ClassroomUtils.isProtect.equals("F")) password = "";
            filename = ClassroomUtils.weekNotesPath;
            pdfFileName = " WEEK " + Integer.parseInt(ClassroomUtils.lessonWeek) + " Course Material";
            txtFooter.setText(pdfFileName);
        } else if (filename.endsWith("ScoresChecking.pdf")) {
            password = appUtils.preferences.getString("RegNumber", "");
            txtFooter.setText(pdfFileName);
        }

        pdfView = (PDFView) findViewById(R.id.pdfView);
        filePath = filename;

        // The path shows as the title until the first onPageChanged replaces it with the page
        // number.
        setTitle(filename);

        pdfView.useBestQuality(true);

        File file = new File(filePath);

        // Password, start page and listeners are all assigned before load() is called, so load() sees
        // them.
        PDFView.Configurator configurator = pdfView.fromSource(new FileSource(file));
        configurator.password(password);
        // The document always opens at page 0, and loadComplete then moves to currentPage.
        configurator.defaultPage(DEFAULT_PAGE);
        configurator.enableSwipe(true);
        configurator.swipeHorizontal(true);
        configurator.enableDoubletap(true);
        configurator.enableAnnotationRendering(true);
        configurator.enableAntialiasing(true);
        // BOTH together with fitEachPage scales every page to fit both width and height; pageSnap
        // and pageFling below then move one whole page per swipe.
        configurator.pageFitPolicy(FitPolicy.BOTH);
        configurator.spacing(0);
        configurator.autoSpacing(true);
        configurator.fitEachPage(true);
        configurator.pageSnap(true);
        configurator.pageFling(true);
        configurator.onPageScroll(PdfPageListener.SCROLL_LOGGER);
        // Load and page-change events go to this activity, and load errors go to a shared callback
        // instance.
        configurator.onLoad(this).onPageChange(this);
        configurator.onError(PdfViewerCallback.INSTANCE);
        configurator.scrollHandle(new DefaultScrollHandle(this));
        configurator.load();

        // adView is only assigned in this branch, so the lifecycle methods below check it for
        // null.
        if (appUtils.preferences.getString("EnableAdMob", "").equals("T")) {
            adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);

            // Display an ad
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(builder);
            adView.loadAd(adRequest);
        }
    }

    /**
     * The page index is zero-based, so the title adds one. Page 0 of 12 shows "Page Number 1 /
     * 12". Storing the index here is what loadComplete restores from.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
        setTitle(String.format("%s %s / %s", "Page Number", page + 1, pageCount));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
