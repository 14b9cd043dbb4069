package com.welmero.software.eClassroom;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.callbacks.AppUtils;
import app.callbacks.ReportPdfWriter;
import state.AppState;

import ha.f0_2;
import ha.k_2;
import ha.n;
import ha.o_2;

import java.io.File;
import java.io.IOException;

import na.c2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuStudentsResultHandler implements HttpHelper.StringCallback {

    public final MenuStudents menuStudents;

    public MenuStudentsResultHandler(MenuStudents menuStudents) {
        this.menuStudents = menuStudents;
    }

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
        MenuStudents menuStudents = this.menuStudents;

        menuStudents.vibrator.vibrate(80);

        if (error != null) {
            AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, menuStudents.getResources().getString(R.string.no_server_connection));
        } else {
            AppState.notificationsJson = result;

            if (AppState.userRole.equals("MANAGE_ENROLMENT")) {
                if (result.contains("[{")) {
                    menuStudents.openScreen(StudentsList.class);
                } else {
                    AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, "Unable to locate students enrolment for this course!");
                }
            } else {
                if (AppState.userRole.equals("SCORES_CHECKING")) {
                    if (result.contains("[{")) {
                        Context context = menuStudents.getBaseContext();
                        AppUtils appUtils = new AppUtils(context);

                        String newFolderPath = menuStudents.prefs.documentsDirectory;

                        downloadReport = false;
                        String filePath = newFolderPath + "/ScoresChecking.pdf";
                        File newFile = new File(filePath);

                        newFile.delete();

                        if (AppState.userRole.equals("SCORES_CHECKING")) {
                            try {

                                ReportPdfWriter reportWriter = new ReportPdfWriter(context);
                                appUtils.replacePreference("REPORT_TYPE", "CA_SCORES");

                                boolean written = reportWriter.writeToFile(f0_2.a, filePath);
                                if (written) {
                                    reportWriter.document.d(40F, 100F, 100F, 40F);
                                    reportWriter.drawCoverPage("CONTINUOUS ASSESSMENT SCORES");

                                    ha.n labelFormat = new n(3, 10F, 1, null);

                                    String[] headers = {"S/N", "CODE", "COURSE DESCRIPTION", "FIRST TEST", "SECOND TEST", "ASSIGN\nMENTS", "TOTAL"};
                                    float[] commonCellsWidth = {30, 55, 265, 50, 50, 50, 45};

                                    c2 columnHeaders = new c2(headers.length);
                                    columnHeaders.I(commonCellsWidth);
                                    reportWriter.addTextRows(columnHeaders, headers, labelFormat, ha.e_2.e);


                                    JSONObject response = new JSONObject(result);
                                    JSONArray questions = response.getJSONArray("Registrations");

                                    c2 dataCells = new c2(columnHeaders);

                                    ha.n dataFormat = o_2.a("Times-Roman", o_2.b, false, 9F, -1, ha.e_2.c);

                                    for (int c = 0; c < questions.length(); c++) {
                                        JSONObject question = questions.getJSONObject(c);

                                        String sno = String.valueOf(c + 1);

                                        int totalScores = 0;
                                        dataCells.a(reportWriter.createCell(appUtils.padString(sno, 2, '0', true), dataFormat, 0, 1, 1, 3, 0));
                                        dataCells.a(reportWriter.createCell(question.getString("SubjCode"), dataFormat, 2, 1, 1, 3, 0));
                                        dataCells.a(reportWriter.createCell(question.getString("SubjName"), dataFormat, 2, 0, 1, 3, 0));

                                        String testScore = question.getString("TestA");
                                        totalScores += Integer.valueOf(testScore);
                                        dataCells.a(reportWriter.createCell(testScore, dataFormat, 0, 1, 1, 3, 0));

                                        testScore = question.getString("TestB");
                                        totalScores += Integer.valueOf(testScore);
                                        dataCells.a(reportWriter.createCell(testScore, dataFormat, 0, 1, 1, 3, 0));

                                        testScore = question.getString("Assignments");
                                        totalScores += Integer.valueOf(testScore);
                                        dataCells.a(reportWriter.createCell(testScore, dataFormat, 0, 1, 1, 3, 0));

                                        dataCells.a(reportWriter.createCell(String.valueOf(totalScores), dataFormat, 0, 1, 1, 3, 0));
                                    }


                                    float yPosition = reportWriter.document.v - 15;
                                    float pageWidth = reportWriter.toPdfY(280f);
                                    yPosition = dataCells.M(0, -1, yPosition, pageWidth, reportWriter.page);

                                    na.b_2 font2 = na.b_2.d("Times-Bold", "Cp1252", false);

                                    float textX = 30;
                                    float textY = reportWriter.toPdfY(yPosition);

                                    reportWriter.drawCenteredText("NOTE: For enquries; contact the lecturer(s) in-charge.", textX, textY + 15, font2, ha.e_2.c, 12);

                                    reportWriter.document.close();

                                    downloadReport = true;
                                }
                            } catch (k_2 e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                            }
                        }

                        if (downloadReport) {
                            menuStudents.prefs.loadAdMob(menuStudents);
                            AppState.pdfLocalPath = filePath;
                            AppState.pdfFileName = " Continuous Assessment Scores";
                            menuStudents.openScreen(PDFViewer.class);
                        } else {
                            AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, "Error opening requested report");
                        }
                    } else {
                        AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, result);
                    }
                } else {
                    if (AppState.userRole.equals("LOAD_PRACTICE_QUESTIONS")) {
                        if (result.contains("[{")) {
                            menuStudents.openScreen(CBTQuestionsReview.class);
                        } else {
                            AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, result);
                        }
                    } else {
                        if (AppState.userRole.equals("LOAD_CBT_QUESTIONS")) {
                            if (result.contains("[{")) {
                                try {
                                    JSONObject testBank = new JSONObject(AppState.notificationsJson);
                                    JSONArray questions = testBank.getJSONArray("Questions");

                                    if (questions.length() > 0) {
                                        JSONArray schedules = testBank.getJSONArray("Schedules");
                                        JSONObject schedule = schedules.getJSONObject(0);
                                        String qFilename = schedule.getString("QFilename");

                                        if (!qFilename.isEmpty() && !isInsideFolder(menuStudents.prefs.mediaDirectory, qFilename)) {
                                            AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, "Invalid question file name for this course!");
                                        } else if (!qFilename.isEmpty()) {
                                            AppState.pdfLocalPath = (menuStudents.prefs.mediaDirectory + "/" + qFilename);
                                            AppState.pdfRemoteUrl = "http://school-portal.example/eClassroom/data/" + qFilename;
                                            menuStudents.downloadCourseMaterials();
                                        } else {
                                            menuStudents.openScreen(CBTExaminations.class);
                                        }
                                    } else {
                                        AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, "Cannot locate your submitted Questions for this course!");
                                    }

                                } catch (Exception e) {
                                    AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, e.getMessage());
                                }
                            } else {
                                // Quotes are doubled so the values stay inside their SQL string literals
                                String sql = "Delete from TestsBank where RegNumber='" + menuStudents.prefs.preferences.getString("RegNumber", "").replace("'", "''") + "' and SubjCode='" + String.valueOf(AppState.schoolId).replace("'", "''") + "'";
                                Log.d("GROOVY", sql);
                                menuStudents.materials.executeSql(sql);

                                AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, result);
                            }
                        } else {
                            if (AppState.userRole.equals("DOWNLOAD_COURSE_MATERIALS")) {
                                try {
                                    JSONObject userInfo = new JSONObject(AppState.notificationsJson);
                                    JSONArray materials = userInfo.getJSONArray("Lessons");

                                    if (materials.length() > 0) {
                                        menuStudents.materials.saveCourseMaterials(AppState.notificationsJson);

                                        String fileName = menuStudents.prefs.preferences.getString("RegNumber", "") + "-" + AppState.schoolId.replace(" ", "") + ".zip";
                                        AppState.pdfLocalPath = (menuStudents.prefs.documentsDirectory + "/" + fileName);
                                        AppState.pdfRemoteUrl = "http://school-portal.example/eClassroom/workings/" + fileName;

                                        menuStudents.downloadCourseMaterials();
                                    } else {
                                        AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, "Course materials for " + AppState.schoolId + " have not been uploaded on the server!");
                                    }
                                } catch (JSONException e) {
                                    menuStudents.openScreen(Login.class);
                                    menuStudents.finish();
                                }
                            } else {
                                if (AppState.userRole.equals("LOAD_NOTIFICATIONS")) {
                                    if (result.contains("[{")) {
                                        menuStudents.openScreen(AppInfo.class);
                                    } else {
                                        AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, result);
                                    }
                                } else {
                                    if (AppState.userRole.contains("REQUEST_MONTHLY_DATA")) {
                                        AppState.showSnackbarWithAction(menuStudents.rootView, menuStudents.bottomNav, result);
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
