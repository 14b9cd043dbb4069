/*
 * Handles results of downloads, requests and background work for several screens, with target cast
 * to the screen the result belongs to. File downloads go to onComplete, where kind picks between
 * unpacking a student download and unpacking the splash-screen carousel before moving to login.
 * String replies go to onResponse, which reads ClassroomUtils.userRole, set before the request was
 * sent. From it onResponse decides whether to open a screen, start a file download, build a PDF
 * scores sheet or show the reply in a snackbar. The b and g methods serve the other two interfaces
 * and pass their input on to members of target.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.welmero.software.eClassroom.AppInfo;
import com.welmero.software.eClassroom.CBTAttendance;
import com.welmero.software.eClassroom.CBTExaminations;
import com.welmero.software.eClassroom.CBTTimetable;
import com.welmero.software.eClassroom.CourseOutline;
import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.Login;
import com.welmero.software.eClassroom.MenuLecturers;
import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.R;
import com.welmero.software.eClassroom.SplashScreen;
import com.welmero.software.eClassroom.StudentsList;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.state.ClassroomUtils;

/**
 * Implements four callback interfaces in one class. Each method assumes target is the type it
 * casts to.
 */
public final class RequestCallbacks implements HttpHelper.StringCallback, HttpHelper.FileCallback,
        p9.a_2.a_3, w8.k_2 {
    /**
     * Only onComplete reads kind: 1 means a MenuStudents download, and any other value means the
     * SplashScreen carousel.
     */
    public final int kind;
    public final Object target;

    public RequestCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(Exception exception, File result) {
        switch (kind) {
            case 1: {
                MenuStudents activity = (MenuStudents) target;
                activity.vibrator.vibrate(80);
                String unzipDirectory;
                String message;

                // A missing file counts as a failed download. The exception argument is not read
                // on this branch.
                if (result.exists()) {
                    // Files go to the media directory by default, but course materials are
                    // unpacked into the documents directory instead.
                    unzipDirectory = activity.prefs.mediaDirectory;

                    if (ClassroomUtils.userRole.equals("DOWNLOAD_COURSE_MATERIALS")) {
                        unzipDirectory = activity.prefs.documentsDirectory;
                    }

                    // The archive at ClassroomUtils.pdfLocalPath is unpacked first. Only on
                    // success does the role choose between opening the CBT screen and reporting
                    // the finished course-material download, and any other role unpacks with no
                    // message.
                    if (activity.prefs.unzip(unzipDirectory, ClassroomUtils.pdfLocalPath)) {
                        if (ClassroomUtils.userRole.equals("LOAD_CBT_QUESTIONS")) {
                            activity.openScreen(CBTExaminations.class);
                        } else if (ClassroomUtils.userRole.equals("DOWNLOAD_COURSE_MATERIALS")) {
                            message = "Available course materials for " + ClassroomUtils.subjectCode + " have been download!";
                            ClassroomUtils.showSnackbarWithAction(activity.rootView, activity.bottomNav, message);
                        }
                    } else {
                        message = "Unable to uncompressed downloaded Zip File!";
                        ClassroomUtils.showSnackbarWithAction(activity.rootView, activity.bottomNav, message);
                    }
                } else {
                    message = "Unable to download file(s). Please check the network connection and retry again";
                    ClassroomUtils.showSnackbarWithAction(activity.rootView, activity.bottomNav, message);
                }
                break;
            }
            default: {
                SplashScreen activity = (SplashScreen) target;

                // Login opens only when there was no exception and the carousel archive unpacks,
                // and either failure shows the internet error. finish() follows startActivity so
                // the splash screen leaves the back stack, and the transition call sits between
                // them so it applies to this switch.
                if (exception == null) {
                    if (activity.database.unzip(activity.database.mediaDirectory, activity.database.carouselZipPath)) {
                        //Transfer to the login screen
                        activity.startActivity(new Intent(activity, Login.class));
                        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        activity.finish();
                    } else
                        activity.showInternetError();
                } else
                    activity.showInternetError();
                break;
            }
        }
    }

    @Override
    public Object b(Object row) {
        r8.m0_2 overlay = (r8.m0_2) target;
        Cursor cursor = (Cursor) row;
        t8.e_2 result = null;

        // A null cursor returns null. Otherwise the blob in column 0 goes to z9.t_2.X and its
        // result to overlay.b.a.b, and a parse exception is logged with its message.
        if (cursor != null) {
            try {
                z9.t_2 query = z9.t_2
                        .X(cursor.getBlob(0));

                result = overlay.b.a.b(query);
            } catch (da.a0_2 exception) {
                androidx.emoji2.text.m_2.d("Overlay failed to parse: %s", exception);
                throw null;
            }
        }
        return result;
    }

    @Override
    public void g(p9.b_2 task) {
        o8.d_2 c = (o8.d_2) target;
        // Locks on c so that assigning t, calling Q0 and passing c.s to t happen as one step for
        // other code that synchronizes on c. t must be assigned before t.a is called.
        synchronized (c) {
            c.t = (c8.b_2) task.get();
            c.Q0();
            c.t.a(c.s);
        }
    }

    @Override
    public void onResponse(Exception exception, String result) {
        MenuLecturers activity = (MenuLecturers) target;
        activity.vibrator.vibrate(80);

        // A transport error shows the no-server message and nothing else runs.
        if (exception != null) {
            String noServer = activity.getResources().getString(R.string.no_server_connection);
            ClassroomUtils.showSnackbarWithAction(activity.rootView, activity.bottomNav, noServer);
        } else {
            String serverResult = result;
            String messageOutput;
            // Every reply is kept in notificationsJson before the role is checked, so screens
            // opened below can read it. Some branches store it again.
            ClassroomUtils.notificationsJson = result;

            // A reply containing [{ is taken as a JSON array of records. FOUND closes the sheet,
            // NOT_FOUND leaves it open, and any other text is shown as it came.
            if (ClassroomUtils.userRole.equals("REGISTER_LECTURER_SUBJECT")) {
                if (result.contains("[{")) {
                    activity.bottomSheet.dismiss();
                    activity.loadSubjects(result);
                    return;
                } else if (result.equals("FOUND")) {
                    activity.bottomSheet.dismiss();
                    messageOutput = "Course Information already exist!";
                } else if (result.equals("NOT_FOUND"))
                    messageOutput = "Cannot locate Course Information!";
                else messageOutput = result;
            } else if ("DOWNLOAD_EXCEL_SCORESSHEET,DOWNLOAD_EXCEL_SCORESSHEET_I,DOWNLOAD_OUTLINE_TEMPLATE,DOWNLOAD_CBT_TEMPLATE"
                    .contains(ClassroomUtils.userRole)) {

                if (result.contains(".xlsx")) {
                    // Templates are saved under the reply's file name in the documents directory,
                    // while score sheets use the path from localFilePath. As with the role lists,
                    // a match means the role text appears anywhere in the comma-separated string.
                    boolean isTemplate = "DOWNLOAD_OUTLINE_TEMPLATE,DOWNLOAD_CBT_TEMPLATE".contains(ClassroomUtils.userRole);
                    String localPath = isTemplate
                            ? activity.session.documentsDirectory + "/" + serverResult : ClassroomUtils.localFilePath(".xlsx");

                    // A template path is used only when its canonical form stays inside the
                    // documents directory. A name that resolves elsewhere, such as one with ../,
                    // or a reply without .xlsx falls through to showing the reply text.
                    if (!isTemplate || isInsideDirectory(activity.session.documentsDirectory, localPath)) {
                        // The download source and destination are put in shared state before
                        // downloadFile starts.
                        ClassroomUtils.pdfLocalPath = localPath;

                        ClassroomUtils.pdfRemoteUrl = "https://classroom-server.example/eClassroom/workings/" + serverResult;
                        activity.downloadFile();
                        return;
                    }
                }
                messageOutput = result;
            } else if (ClassroomUtils.userRole.equals("DOWNLOAD_PDF_SCORESSHEET")) {

                // Only a JSON reply builds the PDF; anything else is shown as it came.
                if (result.contains("[{")) {
                    Boolean success = false;

                    Context mContext = activity.getBaseContext();
                    AppUtils appUtils = new AppUtils(mContext);

                    String path = ClassroomUtils.localFilePath(".pdf");
                    File file = new File(path);
                    // Any earlier sheet at the same path is deleted so the writer starts a new
                    // file. The outcome is only logged.
                    boolean deleted = file.delete();
                    Log.d("GROOVY", deleted ? "Delete successful" : "Delete unsuccessful");

                    if (ClassroomUtils.userRole.equals("DOWNLOAD_PDF_SCORESSHEET")) {
                        String reportType, classInfo;

                        try {
                            // CourseInfo[0] supplies the header and Registrations the rows. A
                            // missing key or a score that is not an integer ends in the general
                            // catch, which shows a toast and leaves success false.
                            JSONObject jsonResponse = new JSONObject(result);
                            JSONArray jsonArray = jsonResponse.getJSONArray("CourseInfo");
                            JSONObject classDetails = jsonArray.getJSONObject(0);
                            classInfo = classDetails.getString("Programme") + " EXAMINATION SCORES SHEET";

                            String title = appUtils.preferences.getString("Semester", "");
                            reportType = "PDF_SCORES_SHEET";

                            appUtils.replacePreference("REPORT_TYPE", reportType);
                            ReportPdfWriter pdfWriter = new ReportPdfWriter(mContext);

                            // If writeToFile returns false, nothing is drawn and success stays
                            // false, so the error snackbar follows.
                            if (pdfWriter.writeToFile(com.itextpdf.text.PageSize.A4, path)) {
                                com.itextpdf.text.Document document = pdfWriter.document;
                                // setMargins takes left, right, top and bottom, so the left margin
                                // is 50 and the tables are written at x = 50 - 30 = 20.
                                document.setMargins(50f, 20f, 20f, 50f);
                                com.itextpdf.text.pdf.BaseFont pf = com.itextpdf.text.pdf.BaseFont.createFont("Times-Bold", "Cp1252", false);

                                String classTitle = "COURSE TITLE: " + ClassroomUtils.subjectName.toUpperCase();
                                String classCode = "CODE: " + ClassroomUtils.subjectCode;
                                String lecturerName = "COURSE LECTURER: " + appUtils.preferences.getString("FullNames", "");
                                String classUnit = "UNIT: " + ClassroomUtils.subjectUnit;

                                // The four course lines use the same coordinates as the ones
                                // redrawn on each later page.
                                pdfWriter.drawCenteredText(classTitle, 30f, 110f, pf, com.itextpdf.text.BaseColor.BLACK, 12);

                                pdfWriter.drawCenteredText(classCode, 480f, 110f, pf, com.itextpdf.text.BaseColor.BLACK, 12);

                                pdfWriter.drawCenteredText(lecturerName, 30f, 128f, pf, com.itextpdf.text.BaseColor.BLACK, 12);

                                pdfWriter.drawCenteredText(classUnit, 484f, 128f, pf, com.itextpdf.text.BaseColor.BLACK, 12);

                                JSONArray jsonStudents = jsonResponse.getJSONArray("Registrations");
                                int totalRows = jsonStudents.length();
                                // Pages hold 37 rows. For example, 80 rows give 80 / 37 = 2 plus 1
                                // for the remainder, so 3 pages, while 74 rows give exactly 2.
                                // With no rows totalPages keeps whatever value it had, but
                                // pageNumber is always reset.
                                ReportPdfWriter.pageNumber = 0;
                                if (totalRows != 0) {
                                    ReportPdfWriter.totalPages = (totalRows / 37);
                                    if (totalRows % 37 != 0) ReportPdfWriter.totalPages = ReportPdfWriter.totalPages + 1;
                                }

                                pdfWriter.drawReportHeader(classDetails, classInfo);

                                //Create the mid table
                                String[] columns = new String[]{"S/NO", "MATRIC. NO", "NAMES", "TEST A", "TEST B", "ASSIGNMEMTS", "TOTAL"};
                                // The widths follow the columns in order and add up to 551 points.
                                float[] columnWidth = new float[]{35, 100, 180, 48, 48, 95, 45};
                                int totalColumns = columns.length;

                                int i, j;

                                // fixedTable holds only the yellow header row. Each page's table
                                // is built as a copy of it, so the header repeats on every page.
                                com.itextpdf.text.pdf.PdfPTable fixedTable = new com.itextpdf.text.pdf.PdfPTable(7);
                                fixedTable.setTotalWidth(columnWidth);
                                com.itextpdf.text.Font f = com.itextpdf.text.FontFactory.getFont("Times-Roman",
                                        com.itextpdf.text.FontFactory.defaultEncoding, false, 11f, 1, com.itextpdf.text.BaseColor.BLACK);

                                for (i = 0; i < totalColumns; i++) {
                                    com.itextpdf.text.pdf.PdfPCell fc = new com.itextpdf.text.pdf.PdfPCell(new com.itextpdf.text.Phrase(Float.NaN, columns[i], f));

                                    fc.setHorizontalAlignment(1);
                                    fc.setPaddingLeft(3f);
                                    fc.setBackgroundColor(com.itextpdf.text.BaseColor.YELLOW);
                                    fixedTable.addCell(fc);
                                }

                                com.itextpdf.text.pdf.PdfPTable table = new com.itextpdf.text.pdf.PdfPTable(fixedTable);
                                com.itextpdf.text.Font fg = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 11f, -1, null);

                                // i indexes the JSON array and j is the 1-based row count, always
                                // i + 1.
                                for (i = 0, j = 1; i < totalRows; i++) {
                                    JSONObject jsonObject = jsonStudents.getJSONObject(i);

                                    String countNumber = String.valueOf(i + 1);
                                    boolean withEndString = true;
                                    countNumber = appUtils.padString(countNumber, 3, '0', withEndString);
                                    table.addCell(pdfWriter.createCell(countNumber, fg, 0, 1, 1, 3f, 0));

                                    String matric = jsonObject.getString("Matric. No");
                                    table.addCell(pdfWriter.createCell(matric, fg, 2, 1, 1, 3f, 0));

                                    String names = jsonObject.getString("Full Names");
                                    table.addCell(pdfWriter.createCell(appUtils.shortenName(names), fg, 2, 0, 1, 3f, 0));

                                    // The total is the sum of the three score fields parsed as
                                    // integers; for example, 12 + 15 + 8 gives 35. The raw strings
                                    // then go into their own cells.
                                    String m = jsonObject.getString("First Test");
                                    int totalItem = Integer.valueOf(m);
                                    m = jsonObject.getString("Second Test");
                                    totalItem += Integer.valueOf(m);
                                    m = jsonObject.getString("Assignments");
                                    totalItem += Integer.valueOf(m);

                                    m = jsonObject.getString("First Test");
                                    table.addCell(pdfWriter.createCell(m, fg, 0, 2, 1, 3f, 0));

                                    m = jsonObject.getString("Second Test");
                                    table.addCell(pdfWriter.createCell(m, fg, 0, 2, 1, 3f, 0));

                                    m = jsonObject.getString("Assignments");
                                    table.addCell(pdfWriter.createCell(m, fg, 0, 2, 1, 3f, 0));

                                    table.addCell(pdfWriter.createCell(String.valueOf(totalItem), fg, 0, 2, 1, 3f, 0));

                                    // After every 37th row the page's table is written out and
                                    // replaced by a fresh copy of the header table. The j !=
                                    // totalRows test skips this when the 37th row is also the
                                    // last, leaving it to the write after the loop. With 80 rows,
                                    // for example, flushes happen at rows 37 and 74, and rows 75
                                    // to 80 are written at the end.
                                    if ((j % 37 == 0) && (j != totalRows)) {
                                        table.writeSelectedRows(0, -1, pdfWriter.document.leftMargin() - 30, pdfWriter.toPdfY(135), pdfWriter.page);

                                        table = new com.itextpdf.text.pdf.PdfPTable(fixedTable);

                                        if (j < totalRows) {
                                            // A new page gets the report header and the four
                                            // course lines before the next rows are added.
                                            pdfWriter.document.newPage();
                                            pdfWriter.drawReportHeader(classDetails, classInfo);

                                            classTitle = "COURSE TITLE: " + ClassroomUtils.subjectName.toUpperCase();
                                            classCode = "CODE: " + ClassroomUtils.subjectCode;
                                            lecturerName = "COURSE LECTURER: " + appUtils.preferences.getString("FullNames", "");
                                            classUnit = "UNIT: " + ClassroomUtils.subjectUnit;

                                            pdfWriter.drawCenteredText(classTitle, 30f, 110f, pf, com.itextpdf.text.BaseColor.BLACK, 12);
                                            pdfWriter.drawCenteredText(classCode, 480f, 110f, pf, com.itextpdf.text.BaseColor.BLACK, 12);
                                            pdfWriter.drawCenteredText(lecturerName, 30f, 128f, pf, com.itextpdf.text.BaseColor.BLACK, 12);
                                            pdfWriter.drawCenteredText(classUnit, 484f, 128f, pf, com.itextpdf.text.BaseColor.BLACK, 12);
                                        }
                                    }

                                    j += 1;
                                }

                                // Writes the rows left since the last flush, or all rows when
                                // there are 37 or fewer, then closes the document so the file is
                                // complete before it is opened.
                                table.writeSelectedRows(0, -1, pdfWriter.document.leftMargin() - 30, pdfWriter.toPdfY(135), pdfWriter.page);
                                pdfWriter.document.close();
                                success = true;
                            }
                        } catch (com.itextpdf.text.DocumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Opens the finished PDF. Any failure above leads to the generic error message
                    // instead.
                    if (success) {
                        activity.session.openFile(file, "PDF");
                        return;
                    }

                    messageOutput = "Error opening requested report";
                } else
                    messageOutput = result;
            } else if ("UPLOAD_EXCEL_SCORESSHEET,EXPORTS_SCORES_TOSIMS".contains(ClassroomUtils.userRole)) {
                messageOutput = result;
            } else if (ClassroomUtils.userRole.equals("REMOVE_LECTURER_SUBJECT")) {
                // The reply goes straight to loadSubjects with no format check.
                activity.loadSubjects(result);
                return;
            } else if ("CHANGE_PASSWORDS,UPDATE_CONTACTS".contains(ClassroomUtils.userRole)) {
                // These replies appear in a snackbar that stays until dismissed, anchored to the
                // carousel and carrying a Restart action.
                activity.snackbar =
                        Snackbar.make(activity.rootView, result, Snackbar.LENGTH_INDEFINITE);

                activity.snackbar.setAnchorView(activity.carousel);
                activity.snackbar.setAction("Restart", new MenuLecturersLoginClickListener(activity));
                activity.snackbar.show();
                return;
            } else {
                // Each role from here on opens its screen when the reply contains [{ and otherwise
                // shows a message.
                if (ClassroomUtils.userRole.equals("LOAD_CBT_QUESTIONS")) {
                    ClassroomUtils.notificationsJson = result;
                    if (result.contains("[{")) {
                        activity.openQuestionsReview();
                        return;
                    }
                    messageOutput = result;
                } else if (ClassroomUtils.userRole.equals("DOWNLOAD_MATERIAL_OUTLINES")) {
                    if (result.contains("[{")) {
                        ClassroomUtils.notificationsJson = result;
                        // The outline JSON is cached before CourseOutline opens.
                        activity.cacheStore.saveCourseOutline(result);
                        activity.openActivity(CourseOutline.class);
                        return;
                    }
                    messageOutput = "Course Outlines has not be setup!";
                } else if (ClassroomUtils.userRole.equals("CANCEL_TEST_SCORES") || ClassroomUtils.userRole.contains("REQUEST_MONTHLY_DATA")) {
                    messageOutput = result;
                } else if (ClassroomUtils.userRole.contains("DOWNLOAD_MATERIAL")) {
                    // Any other role containing DOWNLOAD_MATERIAL starts the download only when
                    // the server reports FILE-FOUND.
                    if (result.contains("FILE-FOUND")) {
                        activity.downloadFile();
                        return;
                    }
                    messageOutput = result;
                } else if (ClassroomUtils.userRole.equals("MANAGE_ENROLMENT")) {
                    if (result.contains("[{")) {
                        ClassroomUtils.notificationsJson = result;
                        activity.openActivity(StudentsList.class);
                        return;
                    }
                    messageOutput = "Unable to locate students enrolment for this course!";
                } else if (ClassroomUtils.userRole.equals("LOAD_ATTENDANCE")) {
                    if (result.contains("[{")) {
                        ClassroomUtils.notificationsJson = result;
                        activity.openActivity(CBTAttendance.class);
                        return;
                    }
                    messageOutput = result;
                } else if (ClassroomUtils.userRole.equals("LOAD_NOTIFICATIONS")) {
                    if (result.contains("[{")) {
                        activity.openActivity(AppInfo.class);
                        return;
                    }
                    messageOutput = result;
                } else if (ClassroomUtils.userRole.equals("LECTURERS_TIMETABLE")) {
                    if (result.contains("[{")) {
                        activity.openActivity(CBTTimetable.class);
                        return;
                    }
                    messageOutput = result;
                } else {
                    // A role not listed above ends with no message.
                    return;
                }
            }

            // Reached by every branch that set messageOutput without returning.
            ClassroomUtils.showSnackbarWithAction(activity.rootView, activity.bottomNav, messageOutput);
        }
    }

    /**
     * Checks that path resolves to a location below directory once both are canonical, with a null
     * or empty directory meaning the current directory. The separator added to the base stops a
     * sibling such as /docs2 from matching /docs, and a path equal to the directory itself fails.
     * For example, /data/docs/../x.xlsx resolves to /data/x.xlsx and returns false, and an
     * IOException during resolution also returns false.
     */
    private static boolean isInsideDirectory(String directory, String path) {
        try {
            String base = new File(directory == null || directory.isEmpty() ? "." : directory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
