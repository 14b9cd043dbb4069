/*
 * Drives course-material flows end to end under Robolectric. A student or lecturer logs in, opens
 * a course's outline sheet, and each started screen is followed into CourseOutline or PDFViewer so
 * that its shown texts and fields can be checked. Other tests read the generated PDFs with iText
 * to check the passwords, the rows, the totals and the 37-row page split, and one checks that
 * unzip drops an entry that leaves its folder. The tests share the static ClassroomUtils fields:
 * the app sets some of them, such as subjectCode, and one test sets them directly.
 */
package com.welmero.software.eClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.ListView;


import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.callbacks.AppUtils;
import app.callbacks.RequestCallbacks;
import app.state.ClassroomUtils;

@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {
    @Test
    public void studentOpensAWeeksNotesFromTheDownloadedOutline() throws Exception {
        MenuStudents menu = (MenuStudents) login("ND21CS001", "1234");
        openOutlineMenu(menu);
        // Opening the first row's outline sheet sets this static code, which the later screens and
        // file paths read.
        assertEquals("CSC101", ClassroomUtils.subjectCode);
        // No outline saved yet: the sheet offers to download the course materials.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        // The download finishes after the click returns, so the text is polled through
        // AppHost.settle with a 30000 limit instead of being read at once.
        assertTrue(AppHost.settle(30000, () -> shown(menu).contains("Available course materials for CSC101 have been download!")));

        // With the materials now saved, a second opening shows an AlertDialog, and its negative
        // button is the one that leads to CourseOutline.
        openOutlineMenu(menu);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        CourseOutline outline = (CourseOutline) next();
        assertEquals(Arrays.asList("HISTORY OF COMPUTERS", "COMPUTER HARDWARE", "NUMBER SYSTEMS"), outline.weekTitles);
        // lessonsByWeek is keyed by the same week titles, so the second week's title gives its two
        // lessons.
        assertEquals(Arrays.asList("Input and output devices", "The central processing unit"), outline.lessonsByWeek.get("COMPUTER HARDWARE"));
        assertTrue(shown(outline).contains("Course Title: Introduction to Computing"));

        // Group position 1 is the second week, which is why the viewer then shows " WEEK 2 Course
        // Material".
        group(outline, 1).findViewById(R.id.btnOpenMaterial).performClick();
        PDFViewer viewer = (PDFViewer) next();
        // "1 / 1" in the title shows that the viewer loaded a one-page file.
        assertEquals("Page Number 1 / 1", viewer.getTitle().toString());
        assertTrue(shown(viewer).contains(" WEEK 2 Course Material"));
    }

    @Test
    public void lecturerDownloadsAWeeksNotesAndUploadsAnother() throws Exception {
        MenuLecturers menu = (MenuLecturers) login("LEC001", "1111", "Documents", "Workings");
        row(menu, 0).findViewById(R.id.SubjIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOutline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        CourseOutline outline = (CourseOutline) next();
        assertEquals(3, outline.weekTitles.size());

        // The file this download opens is used below as the content of the picked upload.
        group(outline, 0).findViewById(R.id.btnDownloadMaterial).performClick();
        PDFViewer viewer = (PDFViewer) next();
        assertEquals("Page Number 1 / 1", viewer.getTitle().toString());

        // Week 3 has no notes on the server; the lecturer picks a PDF for it.
        group(outline, 2).findViewById(R.id.btnUploadMaterial).performClick();
        // The picker is faked: the URI gets a cursor whose DISPLAY_NAME is notes.pdf and a stream
        // over the downloaded file, and receiveResult hands RESULT_OK with that URI to the
        // activity the upload click started for a result.
        Uri picked = Uri.parse("content://picker/notes.pdf");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(OpenableColumns.DISPLAY_NAME));
        cursor.setResults(new Object[][]{{"notes.pdf"}});
        shadowOf(outline.getContentResolver()).setCursor(picked, cursor);
        shadowOf(outline.getContentResolver()).registerInputStream(picked, new FileInputStream(viewer.filePath));
        shadowOf(outline).receiveResult(shadowOf(outline).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Group position 2 is the third week, so the message names WEEK NOTES 03.
        assertTrue(AppHost.settle(30000, () -> shown(outline).contains("WEEK NOTES 03 for CSC101 uploaded successfully.")));
        // The upload keeps a copy in workingsDirectory under the picked display name, and its
        // length has to equal the source's.
        assertEquals(new File(viewer.filePath).length(), new File(outline.prefs.workingsDirectory, "notes.pdf").length());
    }

    @Test
    public void viewerOpensAProtectedFileFollowsPagesAndLogsAMissingOne() throws Exception {
        // The statics are set directly instead of through a login, and setPdfFile then derives
        // both pdfLocalPath and pdfRemoteUrl from them.
        Application app = AppHost.boot();
        ClassroomUtils.init(app);
        ClassroomUtils.subjectCode = "CSC102";
        ClassroomUtils.yearCode = "CSC";
        ClassroomUtils.gradeCode = "ND";
        ClassroomUtils.level = "I";
        ClassroomUtils.setPdfFile("INFORMATION");
        // Files.copy needs the parent folder to exist and throws if the target file is already
        // there.
        new File(ClassroomUtils.pdfLocalPath).getParentFile().mkdirs();
        try (InputStream in = new URL(ClassroomUtils.pdfRemoteUrl).openStream()) {
            Files.copy(in, new File(ClassroomUtils.pdfLocalPath).toPath());
        }
        // The file cannot be read without a password, yet the viewer still reports one page, so it
        // is opened anyway.
        assertThrows(BadPasswordException.class, () -> new PdfReader(ClassroomUtils.pdfLocalPath));
        assertEquals("Page Number 1 / 1", viewer().getTitle().toString());

        Document twoPages = new Document();
        // The += both writes the new file and repoints the static path, so the next viewer() loads
        // this two-page file.
        PdfWriter.getInstance(twoPages, new FileOutputStream(ClassroomUtils.pdfLocalPath += ".2.pdf"));
        twoPages.open();
        twoPages.add(new Paragraph("One"));
        twoPages.newPage();
        twoPages.add(new Paragraph("Two"));
        twoPages.close();
        PDFViewer viewer = viewer();
        // jumpTo takes a zero-based index, so index 1 shows as page 2 of 2.
        viewer.pdfView.jumpTo(1, false);
        assertEquals("Page Number 2 / 2", viewer.getTitle().toString());

        ClassroomUtils.pdfLocalPath += ".missing";
        // Clearing first means only logs from this failed load are searched.
        ShadowLog.clear();
        assertFalse(viewer().getTitle().toString().startsWith("Page Number"));
        assertTrue(ShadowLog.getLogsForTag("PDFViewer").stream().anyMatch(l -> l.type == Log.DEBUG && l.msg.equals(" onError")));
    }

    @Test
    public void studentScoresPdfHoldsTheRowsAndTotalsUnderThePassword() throws Exception {
        MenuStudents menu = (MenuStudents) login("ND21CS001", "1234", "Documents");
        // Selecting this bottom-navigation item builds the student's score PDF and opens it in the
        // viewer.
        menu.bottomNav.setSelectedItemId(R.id.navigationMenu);
        PDFViewer viewer = (PDFViewer) next();
        assertEquals("Page Number 1 / 1", viewer.getTitle().toString());

        assertThrows(BadPasswordException.class, () -> new PdfReader(viewer.filePath));
        // Full permissions mean the PIN opens the file as the owner password, while the matric
        // number below opens it as the user password.
        assertTrue(new PdfReader(viewer.filePath, "1234".getBytes()).isOpenedWithFullPermissions());
        PdfReader reader = new PdfReader(viewer.filePath, "ND21CS001".getBytes());
        String page = text(reader, 1);
        // Each row holds its serial, course code and title, the three scores and their total:
        // 12+0+8 gives 20, and 15+11+9 gives 35.
        assertTrue(page, page.contains("01 CSC101 INTRODUCTION TO COMPUTING 12 0 8 20"));
        assertTrue(page, page.contains("02 CSC102 PROGRAMMING IN JAVA 15 11 9 35"));
        assertTrue(page, page.contains("NOTE: For enquries; contact the lecturer(s) in-charge."));
        assertTrue(page, page.contains("CONTINUOUS ASSESSMENT SCORES") && page.contains("MATRIC. NUMBER: ND21CS001"));
    }

    @Test
    public void lecturerScoreSheetOpensInAPdfChooserThroughTheFileProvider() throws Exception {
        MenuLecturers menu = (MenuLecturers) login("LEC001", "1111", "Documents", "Workings");
        AppHost.deviceStorage();
        row(menu, 0).findViewById(R.id.SubjIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDownLoadPDFScoreSheet).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The chooser is started from the application context, so it is read from the
        // application's shadow.
        assertTrue(AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.welmero.software.eClassroom.fileprovider", view.getData().getAuthority());
        // The path is the FileProvider root name followed by the folder chain and a file named
        // from the subject code.
        assertEquals("/external_files/Documents/eClassroom/Documents/CSC101-CSCNDIFT.pdf", view.getData().getPath());

        // localFilePath(".pdf") names the same file the chooser points at.
        PdfReader reader = new PdfReader(ClassroomUtils.localFilePath(".pdf"));
        assertEquals(1, reader.getNumberOfPages());
        String page = text(reader, 1);
        // Rows carry a three-digit serial, the matric number, the upper-cased name, the scores and
        // the total.
        assertTrue(page, page.contains("001 ND21CS001 ADEYEMI TOLU G. 12 0 8 20"));
        assertTrue(page, page.contains("003 ND21CS003 BELLO AISHA 17 0 10 27"));
    }

    @Test
    public void scoreSheetPutsThirtySevenStudentsOnAPage() throws Exception {
        MenuLecturers menu = (MenuLecturers) login("LEC001", "1111", "Documents", "Workings");
        row(menu, 0).findViewById(R.id.SubjIcon).performClick();
        StringBuilder rows = new StringBuilder();
        // The loop builds 38 rows: First Test is i % 10, Second Test is 1 and Assignments is 2, so
        // row 37 totals 7+1+2=10 and row 38 totals 8+1+2=11.
        for (int i = 1; i <= 38; i++)
            rows.append(i == 1 ? "" : ",").append(String.format("{\"Matric. No\":\"ND%03d\",\"Full Names\":\"Ade Bola\","
                    + "\"First Test\":\"%d\",\"Second Test\":\"1\",\"Assignments\":\"2\"}", i, i % 10));
        // userRole selects how the response is handled; the JSON is then passed straight to
        // onResponse with a null first argument, with no network call.
        ClassroomUtils.userRole = "DOWNLOAD_PDF_SCORESSHEET";
        new RequestCallbacks(menu, 0).onResponse(null, "{\"CourseInfo\":[{\"Programme\":\"ND I\",\"SchName\":\"Science\","
                + "\"CosName\":\"Computer Science\"}],\"Registrations\":[" + rows + "]}");

        PdfReader reader = new PdfReader(ClassroomUtils.localFilePath(".pdf"));
        // 38 rows at 37 per page fill two pages, and row 38 alone goes to the second.
        assertEquals(2, reader.getNumberOfPages());
        assertTrue(text(reader, 1), text(reader, 1).contains("037 ND037 ADE BOLA 7 1 2 10") && text(reader, 1).contains("Pages: 1 of 2"));
        assertFalse(text(reader, 1).contains("ND038"));
        assertTrue(text(reader, 2), text(reader, 2).contains("038 ND038 ADE BOLA 8 1 2 11") && text(reader, 2).contains("Pages: 2 of 2"));
    }

    @Test
    public void unzipSkipsEntriesThatEscapeTheFolder() throws Exception {
        AppUtils utils = new AppUtils(AppHost.boot());
        File folder = new File(utils.documentsDirectory);
        folder.mkdirs();
        // Each entry's content is its own name, so the kept file's text tells which entry it came
        // from.
        File zip = new File(utils.workingsDirectory + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"../escaped.txt", "kept.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        // unzip still returns true when it skips the entry that resolves to the folder's parent.
        assertTrue(utils.unzip(folder.getPath(), zip.getPath()));
        assertEquals("kept.txt", new String(Files.readAllBytes(new File(folder, "kept.txt").toPath())));
        assertFalse(new File(folder.getParentFile(), "escaped.txt").exists());
    }

    /** Logs in as AppHost does, then makes the given folders as the splash screen does on a first run. */
    private static Activity login(String regNumber, String pin, String... folders) throws ClassNotFoundException {
        // The eClassroom folder is made first so that the subfolders have a parent.
        Activity home = AppHost.login(regNumber, pin);
        new AppUtils(home).createFolder("eClassroom");
        for (String folder : folders) new AppUtils(home).createFolder("eClassroom/" + folder);
        return home;
    }


    private static void openOutlineMenu(MenuStudents menu) {
        // Clicks the first row's icon, and then the outline button on the sheet that opens.
        row(menu, 0).findViewById(R.id.SubjIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOutline).performClick();
    }

    private static View row(Activity menu, int position) {
        ListView list = menu.findViewById(R.id.TheList);
        // The adapter builds a new view for the position; its click listeners are set there, so
        // clicking it acts like clicking the shown row.
        return list.getAdapter().getView(position, null, list);
    }

    private static View group(CourseOutline outline, int position) {
        // The group view is built as expanded, in the outline's list, so that its week buttons can
        // be clicked.
        return outline.adapter.getGroupView(position, true, null, outline.listView);
    }

    /** The screen the app asks for next, once its network work is done. */
    private static Activity next() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // peek is used while waiting so that the intent stays queued for getNextStartedActivity,
        // and AppHost.follow then turns that intent into a running activity.
        assertTrue(AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null));
        return AppHost.follow(shadowOf(app).getNextStartedActivity());
    }

    private static PDFViewer viewer() throws ClassNotFoundException {
        return (PDFViewer) AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), PDFViewer.class));
    }

    private static String shown(Activity activity) {
        // Gathers every text under the window's decor view, including dialogs' and snackbars'
        // texts where they belong to that window.
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static String text(PdfReader reader, int page) throws Exception {
        // Runs of whitespace become single spaces so that a row split across text lines still
        // matches.
        return PdfTextExtractor.getTextFromPage(reader, page).replaceAll("\\s+", " ");
    }
}
