/*
 * Handles the string reply of a server request started from the MenuStudents screen and chooses
 * what to do from the role string held in ClassroomUtils.userRole. A failed request shows a
 * no-connection snackbar. Otherwise the raw reply is stored in ClassroomUtils.notificationsJson,
 * and the matching branch either opens a list, review, notification or examination screen, builds
 * a scores PDF with iText and opens it in the viewer, or sets local and remote paths and starts a
 * materials download. In most branches, a reply that does not look like a JSON array of objects is
 * shown to the user as text. All of the work goes through menuStudents' views, preferences and
 * helpers.
 */
package com.welmero.software.eClassroom;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.callbacks.AppUtils;
import app.callbacks.ReportPdfWriter;
import app.state.ClassroomUtils;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;

import java.io.File;
import java.io.IOException;

import com.itextpdf.text.pdf.PdfPTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuStudentsResultHandler implements HttpHelper.StringCallback {

    /**
     * The screen that made the request; its views, vibrator, preferences and materials store are
     * used by every branch.
     */
    public final MenuStudents menuStudents;

    public MenuStudentsResultHandler(MenuStudents menuStudents) {
        this.menuStudents = menuStudents;
    }

    /**
     * Resolves both paths with getCanonicalFile, so "..", "." and symbolic links are collapsed
     * before the prefix test. A trailing separator is appended to the base path so that a sibling
     * such as "/media2/a.pdf" does not match a base of "/media". For example, with folder
     * "/media", a name of "../x.pdf" resolves to "/x.pdf" and the method returns false. It throws
     * IOException if canonicalisation fails.
     */
    private static boolean isInsideFolder(String folder, String name) throws IOException {
        File base = new File(folder + "/").getCanonicalFile();
        File target = new File(folder + "/" + name).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return target.getPath().startsWith(basePath);
    }

    @Override
    public void onResponse(Exception error, String result) {
        Boolean downloadReport;

        // The device vibrates for 80 ms on every reply, whether or not the request failed.
        menuStudents.vibrator.vibrate(80);

        if (error != null) {
            ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, menuStudents.getResources().getString(R.string.no_server_connection));
        } else {
            // The raw reply is stored before branching, so the screens opened below, and the CBT
            // and course materials branches, can read it from ClassroomUtils.notificationsJson.
            ClassroomUtils.notificationsJson = result;

            if (ClassroomUtils.userRole.equals("MANAGE_ENROLMENT")) {
                // "[{" in the text is taken as a sign that the reply holds at least one object
                // inside a JSON array; any other reply counts as no data.
                if (result.contains("[{")) {
                    menuStudents.openScreen(StudentsList.class);
                } else {
                    ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, "Unable to locate students enrolment for this course!");
                }
            } else {
                if (ClassroomUtils.userRole.equals("SCORES_CHECKING")) {
                    if (result.contains("[{")) {
                        Context context = menuStudents.getBaseContext();
                        AppUtils appUtils = new AppUtils(context);

                        String newFolderPath = menuStudents.prefs.documentsDirectory;

                        downloadReport = false;
                        String filePath = newFolderPath + "/ScoresChecking.pdf";
                        File newFile = new File(filePath);

                        // Removes any report left by an earlier run so that a failed build cannot
                        // open stale output. The boolean result is ignored, so a missing file is
                        // not an error.
                        newFile.delete();

                        if (ClassroomUtils.userRole.equals("SCORES_CHECKING")) {
                            try {

                                ReportPdfWriter reportWriter = new ReportPdfWriter(context);
                                appUtils.replacePreference("REPORT_TYPE", "CA_SCORES");

                                // If the file cannot be opened for writing, downloadReport stays
                                // false and the error snackbar further down is shown.
                                boolean written = reportWriter.writeToFile(PageSize.A4, filePath);
                                if (written) {
                                    reportWriter.document.setMargins(40F, 100F, 100F, 40F);
                                    reportWriter.drawCoverPage("CONTINUOUS ASSESSMENT SCORES");

                                    Font labelFormat = new Font(Font.FontFamily.TIMES_ROMAN, 10F, 1, null);

                                    String[] headers = {"S/N", "CODE", "COURSE DESCRIPTION", "FIRST TEST", "SECOND TEST", "ASSIGN\nMENTS", "TOTAL"};
                                    float[] commonCellsWidth = {30, 55, 265, 50, 50, 50, 45};

                                    // Seven columns with fixed widths of 30, 55, 265, 50, 50, 50
                                    // and 45 points, 545 in total; the header row is drawn on a
                                    // yellow background.
                                    PdfPTable columnHeaders = new PdfPTable(headers.length);
                                    columnHeaders.setTotalWidth(commonCellsWidth);
                                    reportWriter.addTextRows(columnHeaders, headers, labelFormat, com.itextpdf.text.BaseColor.YELLOW);


                                    JSONObject response = new JSONObject(result);
                                    JSONArray registrations = response.getJSONArray("Registrations");

                                    // The copy constructor takes the header table's columns,
                                    // widths and its header row, so the registration rows are
                                    // appended beneath that header in one table.
                                    PdfPTable dataCells = new PdfPTable(columnHeaders);

                                    Font dataFormat = FontFactory.getFont("Times-Roman", FontFactory.defaultEncoding, false, 9F, -1, com.itextpdf.text.BaseColor.BLACK);

                                    // Each registration becomes one row numbered from c + 1, so
                                    // the first row gets serial "1" before padding. Missing keys
                                    // throw JSONException, which the generic catch turns into a
                                    // toast.
                                    for (int c = 0; c < registrations.length(); c++) {
                                        JSONObject registration = registrations.getJSONObject(c);

                                        String sno = String.valueOf(c + 1);

                                        int totalScores = 0;
                                        dataCells.addCell(reportWriter.createCell(appUtils.padString(sno, 2, '0', true), dataFormat, 0, 1, 1, 3, 0));
                                        dataCells.addCell(reportWriter.createCell(registration.getString("SubjCode"), dataFormat, 2, 1, 1, 3, 0));
                                        dataCells.addCell(reportWriter.createCell(registration.getString("SubjName"), dataFormat, 2, 0, 1, 3, 0));

                                        String testScore = registration.getString("TestA");
                                        // Integer.valueOf throws NumberFormatException on a
                                        // non-numeric score. The generic catch then shows a toast
                                        // and the report is not opened. For example, TestA "12",
                                        // TestB "15" and Assignments "8" give a TOTAL cell of 35.
                                        totalScores += Integer.valueOf(testScore);
                                        dataCells.addCell(reportWriter.createCell(testScore, dataFormat, 0, 1, 1, 3, 0));

                                        testScore = registration.getString("TestB");
                                        totalScores += Integer.valueOf(testScore);
                                        dataCells.addCell(reportWriter.createCell(testScore, dataFormat, 0, 1, 1, 3, 0));

                                        testScore = registration.getString("Assignments");
                                        totalScores += Integer.valueOf(testScore);
                                        dataCells.addCell(reportWriter.createCell(testScore, dataFormat, 0, 1, 1, 3, 0));

                                        dataCells.addCell(reportWriter.createCell(String.valueOf(totalScores), dataFormat, 0, 1, 1, 3, 0));
                                    }


                                    float yPosition = reportWriter.document.leftMargin() - 15;
                                    float pageWidth = reportWriter.toPdfY(280f);
                                    // Passing rows 0 to -1 writes every row of the table straight
                                    // onto the page canvas. The value returned is the vertical
                                    // position after the last row, and the note below is placed
                                    // from it.
                                    yPosition = dataCells.writeSelectedRows(0, -1, yPosition, pageWidth, reportWriter.page);

                                    com.itextpdf.text.pdf.BaseFont boldFont = com.itextpdf.text.pdf.BaseFont.createFont("Times-Bold", "Cp1252", false);

                                    float textX = 30;
                                    float textY = reportWriter.toPdfY(yPosition);

                                    reportWriter.drawCenteredText("NOTE: For enquries; contact the lecturer(s) in-charge.", textX, textY + 15, boldFont, com.itextpdf.text.BaseColor.BLACK, 12);

                                    // Closing the document completes the PDF file; this has to
                                    // happen before the viewer is opened on filePath.
                                    reportWriter.document.close();

                                    downloadReport = true;
                                }
                            } catch (DocumentException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                            }
                        }

                        // downloadReport becomes true only when every step up to closing the
                        // document finished without an exception.
                        if (downloadReport) {
                            menuStudents.prefs.loadAdMob(menuStudents);
                            ClassroomUtils.pdfLocalPath = filePath;
                            ClassroomUtils.pdfFileName = " Continuous Assessment Scores";
                            menuStudents.openScreen(PDFViewer.class);
                        } else {
                            ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, "Error opening requested report");
                        }
                    } else {
                        ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, result);
                    }
                } else {
                    if (ClassroomUtils.userRole.equals("LOAD_PRACTICE_QUESTIONS")) {
                        if (result.contains("[{")) {
                            menuStudents.openScreen(CBTQuestionsReview.class);
                        } else {
                            ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, result);
                        }
                    } else {
                        if (ClassroomUtils.userRole.equals("LOAD_CBT_QUESTIONS")) {
                            if (result.contains("[{")) {
                                try {
                                    // The text parsed here is the same reply that was stored in
                                    // notificationsJson above.
                                    JSONObject testBank = new JSONObject(ClassroomUtils.notificationsJson);
                                    JSONArray questions = testBank.getJSONArray("Questions");

                                    if (questions.length() > 0) {
                                        JSONArray schedules = testBank.getJSONArray("Schedules");
                                        // Only the first schedule is read. An empty Schedules
                                        // array makes getJSONObject throw, and the catch below
                                        // shows that exception's message.
                                        JSONObject schedule = schedules.getJSONObject(0);
                                        String qFilename = schedule.getString("QFilename");

                                        // An empty file name skips the folder check and goes
                                        // straight to the examination screen. A non-empty name
                                        // must resolve inside the media directory, or the user
                                        // gets an error and nothing is downloaded.
                                        if (!qFilename.isEmpty() && !isInsideFolder(menuStudents.prefs.mediaDirectory, qFilename)) {
                                            ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, "Invalid question file name for this course!");
                                        } else if (!qFilename.isEmpty()) {
                                            // Both static paths are assigned before
                                            // downloadCourseMaterials is called, so the download
                                            // starts with this file's local and remote locations
                                            // already set.
                                            ClassroomUtils.pdfLocalPath = (menuStudents.prefs.mediaDirectory + "/" + qFilename);
                                            ClassroomUtils.pdfRemoteUrl = "https://school-portal.example/eClassroom/data/" + qFilename;
                                            menuStudents.downloadCourseMaterials();
                                        } else {
                                            menuStudents.openScreen(CBTExaminations.class);
                                        }
                                    } else {
                                        ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, "Cannot locate your submitted Questions for this course!");
                                    }

                                } catch (Exception e) {
                                    ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, e.getMessage());
                                }
                            } else {
                                // Quotes are doubled so the values stay inside their SQL string literals
                                String sql = "Delete from TestsBank where RegNumber='" + menuStudents.prefs.preferences.getString("RegNumber", "").replace("'", "''") + "' and SubjCode='" + String.valueOf(ClassroomUtils.subjectCode).replace("'", "''") + "'";
                                // This branch runs when the reply holds no question array. The
                                // locally stored test-bank rows for this registration number and
                                // subject are deleted, and the server's text is then shown.
                                Log.d("GROOVY", sql);
                                menuStudents.materials.execute(sql);

                                ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, result);
                            }
                        } else {
                            if (ClassroomUtils.userRole.equals("DOWNLOAD_COURSE_MATERIALS")) {
                                try {
                                    // A reply that is not a JSON object or has no "Lessons" array
                                    // throws JSONException. In that case the user is sent to the
                                    // Login screen and this screen is finished.
                                    JSONObject userInfo = new JSONObject(ClassroomUtils.notificationsJson);
                                    JSONArray materials = userInfo.getJSONArray("Lessons");

                                    if (materials.length() > 0) {
                                        // The whole reply is saved as the course outline before
                                        // the archive download starts.
                                        menuStudents.materials.saveCourseOutline(ClassroomUtils.notificationsJson);

                                        // Spaces are removed from the subject code. For example,
                                        // RegNumber "AB123" with subject "CSC 101" gives
                                        // "AB123-CSC101.zip", and the same name is used for both
                                        // the local path and the remote path.
                                        String fileName = menuStudents.prefs.preferences.getString("RegNumber", "") + "-" + ClassroomUtils.subjectCode.replace(" ", "") + ".zip";
                                        ClassroomUtils.pdfLocalPath = (menuStudents.prefs.documentsDirectory + "/" + fileName);
                                        ClassroomUtils.pdfRemoteUrl = "https://school-portal.example/eClassroom/workings/" + fileName;

                                        menuStudents.downloadCourseMaterials();
                                    } else {
                                        ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, "Course materials for " + ClassroomUtils.subjectCode + " have not been uploaded on the server!");
                                    }
                                } catch (JSONException e) {
                                    menuStudents.openScreen(Login.class);
                                    menuStudents.finish();
                                }
                            } else {
                                if (ClassroomUtils.userRole.equals("LOAD_NOTIFICATIONS")) {
                                    if (result.contains("[{")) {
                                        menuStudents.openScreen(AppInfo.class);
                                    } else {
                                        ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, result);
                                    }
                                } else {
                                    // This test uses contains rather than equals, so any role that
                                    // includes this text shows the reply. A role that matches no
                                    // branch gets no feedback at all.
                                    if (ClassroomUtils.userRole.contains("REQUEST_MONTHLY_DATA")) {
                                        ClassroomUtils.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, result);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
