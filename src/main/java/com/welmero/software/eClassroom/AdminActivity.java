/*
 * Runs the admin dashboard. onCreate binds the settings form, copies the user's ID, PIN and
 * category from stored login data into preferences, fills the form from the stored settings, and
 * loads course and programme lists from stored splash data. Every request follows one path: the
 * shared ClassroomUtils.userRole names the request, sendRequest builds that role's form fields and
 * hands them to sendToServer, and sendToServer posts them and, when the reply arrives, switches on
 * userRole again to show a snackbar or open a list screen. userRole must therefore be set before
 * sendRequest and must stay unchanged until the reply is handled.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import app.callbacks.ActivityClickListener;
import app.callbacks.AdminClickListener;
import app.callbacks.AdminLogoutClickListener;
import app.callbacks.AdminSheetClickListener;
import app.callbacks.AppUtils;
import app.callbacks.ChangePasswordClickListener;
import app.callbacks.ClickDelegate;
import app.callbacks.ClickDispatcher;
import app.callbacks.DialogClickListener;
import app.callbacks.MenuClickListener;
import app.callbacks.MultiActionClickListener;
import app.callbacks.SettingsClickListener;
import app.state.ClassroomUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard housing the Admin configuration panel, request launchers, and settings sheets.
 */
public class AdminActivity extends Activity {

    /**
     * Root of the decor view, used as the parent of every snackbar this screen shows.
     */
    public View rootView;
    /**
     * Status line; several reply branches anchor their snackbar to it.
     */
    public TextView footer;
    public Vibrator vibrator;
    public Snackbar snackbar;
    public AppUtils preferences;
    /**
     * Position of the record read from the Biodata and Settings arrays, so only the first entry of
     * each is used.
     */
    public static final int INITIAL_INDEX = 0;
    public EditText sessionInput, appVerCodeInput, testHoursInput, reloadHoursInput, passwordInput, newPasswordInput;
    /**
     * Scratch slot for the record being copied while splash data is parsed; after onCreate it
     * holds the last record parsed.
     */
    public JSONObject currentRecord;
    public CheckBox forceUpdateCheck, runOfflineCheck, dataRequestCheck, updateBiodataCheck, updateRegistrationCheck, deleteWorkingFileCheck;
    /**
     * Spinner positions follow these arrays, so semesters index 0 is "First" and 1 is "Second",
     * matching the selection logic in onCreate; the course and programme arrays stay null until
     * filled from splash data.
     */
    public String[] programmeCodes, semesters = {"First", "Second"}, programmeTypes = {"FT", "DPT", "PT"}, programmeNames, courseNames, courseCodes, levels = {"I", "II", "III"};
    public Spinner semesterSpinner, programmeSpinner, courseSpinner, levelSpinner, programmeTypeSpinner;
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Builds the admin's request form with the stored session metadata and sends it to the server.
     */
    public final void sendRequest(String ... notificationValuesArray){
        // Each field maps to a single-element list, the shape sendToServer passes on to
        // HttpHelper.post.
        Map<String, List<String>> formDataValues = new HashMap<>();
        // reqID carries the role string itself, the same value the reply handler in sendToServer
        // later switches on.
        formDataValues.put("reqID", Arrays.asList(ClassroomUtils.userRole));
        // These three values are read from preferences with "" as the fallback; UserCategory is
        // written by onCreate from the login data.
        formDataValues.put("UserCategory", Arrays.asList(preferences.preferences.getString("UserCategory", "")));
        formDataValues.put("Session", Arrays.asList(preferences.preferences.getString("Session", "")));
        formDataValues.put("Semester", Arrays.asList(preferences.preferences.getString("Semester", "")));
        // Only these three roles add fields; any other role sends just the four base fields from
        // this method.
        if(ClassroomUtils.userRole.equals("LOAD_STUDENTS_LIST")){
            formDataValues.put("CosCode", Arrays.asList(ClassroomUtils.yearCode));
            formDataValues.put("ProgCode", Arrays.asList(ClassroomUtils.gradeCode));
            formDataValues.put("Mode", Arrays.asList(ClassroomUtils.studyMode));
            formDataValues.put("Level", Arrays.asList(ClassroomUtils.level));
        } else if(ClassroomUtils.userRole.equals("CHANGE_PASSWORDS")){
            // RegNumber was stored by onCreate from the Biodata UserID, and the new PIN is the raw
            // text of newPasswordInput, untrimmed.
            formDataValues.put("RegNumber", Arrays.asList(preferences.preferences.getString("RegNumber", "")));
            formDataValues.put("PIN", Arrays.asList(newPasswordInput.getText().toString()));
        } else if(ClassroomUtils.userRole.equals("PUSH_NOTIFICATION")){
            // PUSH_NOTIFICATION needs at least two arguments, [0] as title and [1] as message;
            // fewer throws ArrayIndexOutOfBoundsException.
            formDataValues.put("Title", Arrays.asList(notificationValuesArray[0]));
            formDataValues.put("Message", Arrays.asList(notificationValuesArray[1]));
        }
        sendToServer(formDataValues);
    }

    /**
     * Binds the dashboard views and listeners, and fills the settings form from the
     * stored login and splash data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which setContentView does two
        // lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        // The preferences field of AppUtils supplies the stored strings, read by key with a
        // default, that the rest of this class uses.
        preferences = new AppUtils(getApplicationContext());
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();
        findViewById(R.id.info).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.titlebar)).setText("ABC eClassroom - Admin Dashboard");
        footer = ((TextView)findViewById(R.id.footer));
        footer.setText(" Ready...");
        TextView Coordinates = ((TextView)findViewById(R.id.Coordinates));
        sessionInput = ((EditText)findViewById(R.id.Session));
        semesterSpinner = ((Spinner)findViewById(R.id.spinCurSemester));
        appVerCodeInput = ((EditText)findViewById(R.id.AppVerCode));
        testHoursInput = ((EditText)findViewById(R.id.TestHours));
        reloadHoursInput = ((EditText) findViewById(R.id.ReloadHours));

        forceUpdateCheck = ((CheckBox)findViewById(R.id.chkForceUpdate));
        runOfflineCheck = ((CheckBox)findViewById(R.id.chkRunOffline));
        dataRequestCheck = ((CheckBox)findViewById(R.id.chkDataRequest));
        updateBiodataCheck = ((CheckBox)findViewById(R.id.chkUpdateBiodata));
        updateRegistrationCheck = ((CheckBox)findViewById(R.id.chkUpdateRegistration));
        deleteWorkingFileCheck = ((CheckBox)findViewById(R.id.chkDeleteWorkingFile));

        // Adapter positions match semesters, which the setSelection calls below rely on.
        ArrayAdapter<String> spinAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, semesters);
        semesterSpinner.setAdapter(spinAdapter);

        final FloatingActionMenu fabMenu = (FloatingActionMenu) findViewById(R.id.fb_menu);
        FloatingActionButton fbStudentAccount = (FloatingActionButton) findViewById(R.id.fb_StudentsAccount);
        FloatingActionButton fbLecturerAccount = (FloatingActionButton) findViewById(R.id.fb_LecturersAccount);
        FloatingActionButton fbDataRequest = (FloatingActionButton) findViewById(R.id.fb_DataRequest);
        FloatingActionButton fbPushNotice = (FloatingActionButton) findViewById(R.id.fb_pushNotice);
        FloatingActionButton fbChangePassword = (FloatingActionButton) findViewById(R.id.fb_changePassword);
        FloatingActionButton fbShareApp = (FloatingActionButton) findViewById(R.id.fb_share);

        fbDataRequest.setOnClickListener(new AdminClickListener(this, 0));
        fbChangePassword.setOnClickListener(new ChangePasswordClickListener(this, 0));
        fbPushNotice.setOnClickListener(new AdminSheetClickListener(this, 0));
        fbShareApp.setOnClickListener(new ClickDelegate(this, 0));

        findViewById(R.id.btnSettings).setOnClickListener(new SettingsClickListener(this, 0));

        try {
            // If the stored login data is absent or malformed, parsing throws JSONException and
            // the whole block is skipped; a missing key later stops it at that point, and the
            // steps already done, such as the preferences written below, remain.
            JSONObject json = new JSONObject(preferences.preferences.getString("jsonLoginData", ""));
            JSONObject jsonData = json.getJSONArray("Biodata").getJSONObject(INITIAL_INDEX);
            // Copies the first Biodata record into preferences so sendRequest can read RegNumber
            // and UserCategory later; the category is trimmed so stray spaces never reach the
            // server.
            preferences.replacePreference("RegNumber", jsonData.getString("UserID"));
            preferences.replacePreference("PIN", jsonData.getString("Password"));
            preferences.replacePreference("UserCategory", jsonData.getString("UserCategory").trim());
            // The same variable is reused for the first Settings record.
            jsonData = json.getJSONArray("Settings").getJSONObject(INITIAL_INDEX);

            sessionInput.setText(jsonData.getString("Session"));
            // Only exactly "First" selects index 0; "Second" or any other text selects index 1.
            if (jsonData.getString("Semester").equals("First")) {
                semesterSpinner.setSelection(0);
            } else {
                semesterSpinner.setSelection(1);
            }
            appVerCodeInput.setText(jsonData.getString("AppVerCode"));
            testHoursInput.setText(jsonData.getString("HoursForTest"));
            reloadHoursInput.setText(jsonData.getString("CarouselReloadHour"));
            // Flags are only ever set to checked when the value is "T"; any other value leaves the
            // box as the layout defines it.
            if (jsonData.getString("RunOffline").equals("T")) {
                runOfflineCheck.setChecked(true);
            }
            if (jsonData.getString("ForceAppUpdate").equals("T")) {
                forceUpdateCheck.setChecked(true);
            }
            if (jsonData.getString("EnableDataRequest").equals("T")) {
                dataRequestCheck.setChecked(true);
            }
        } catch (JSONException ignored) {
        }

        fbStudentAccount.setOnClickListener(new MultiActionClickListener(this, 0));
        fbLecturerAccount.setOnClickListener(new ActivityClickListener(this, 0));
        // The checked state of these two boxes decides later, in sendToServer, which endpoint
        // SAVE_SETTINGS posts to.
        updateBiodataCheck.setOnClickListener(new DialogClickListener(this, 0));
        updateRegistrationCheck.setOnClickListener(new ClickDispatcher(this, 0));
        deleteWorkingFileCheck.setOnClickListener(new MenuClickListener(this, 0));

        try {
            // Courses and Programmes are parsed in one try, so a missing Courses key also skips
            // Programmes.
            JSONObject dataJson = new JSONObject(preferences.preferences.getString("jsonSplashData", ""));
            int index;

            JSONArray courseData = dataJson.getJSONArray("Courses");
            // Arrays are allocated only for a non-empty list; with 3 courses, courseNames and
            // courseCodes get length 3 and index i pairs the name and code of record i, while an
            // empty list leaves them null.
            if (courseData.length() > 0) {
                courseNames = new String[courseData.length()];
                courseCodes = new String[courseData.length()];
                for (index = 0; index < courseData.length(); index++) {
                    currentRecord = courseData.getJSONObject(index);
                    courseNames[index] = currentRecord.getString("CosName");
                    courseCodes[index] = currentRecord.getString("CosCode");
                }
            }

            JSONArray progData = dataJson.getJSONArray("Programmes");
            if (progData.length() > 0) {
                programmeNames = new String[progData.length()];
                programmeCodes = new String[progData.length()];
                for (index = 0; index < progData.length(); index++) {
                    currentRecord = progData.getJSONObject(index);
                    programmeNames[index] = currentRecord.getString("ProgName");
                    programmeCodes[index] = currentRecord.getString("ProgCode");
                }
            }

        } catch (JSONException ignored){
        }

    }

    /**
     * Posts the form to the server and handles the response according to the current request.
     */
    public final void sendToServer(Map<String, List<String>> formDataValues){
        // Default endpoint, taken from AppUtils.
        String Url = preferences.processorUrl;
        // Only SAVE_SETTINGS with either update box checked switches to the fixed portal endpoint;
        // every other case keeps processorUrl.
        if (ClassroomUtils.userRole.equals("SAVE_SETTINGS") && (updateBiodataCheck.isChecked() || updateRegistrationCheck.isChecked())){
            Url = "https://portal.example/eClassroom/PortalInterface.php";
        }
        // The lambda runs once per request with either an exception or the response text.
        HttpHelper.post(this, Url, "Connecting to Server...", formDataValues, true, (exception, response) -> {
            // Vibrates for 80 ms on every reply, success or failure, before anything else runs.
            vibrator.vibrate(80);
            if (exception != null) {
                ClassroomUtils.showSnackbarWithAction(rootView, footer, getResources().getString(R.string.no_server_connection));
                return;
            }
            // The role is read again at reply time; a role with no case gets only the vibration.
            switch (ClassroomUtils.userRole) {
                case "SAVE_SETTINGS":
                case "PUSH_NOTIFICATION":
                    ClassroomUtils.showSnackbarWithAction(rootView, footer, response);
                    break;
                case "CHANGE_PASSWORDS":
                    // The indefinite snackbar stays up until dismissed, and its Restart action is
                    // handled by AdminLogoutClickListener.
                    snackbar = Snackbar.make(rootView, response, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAnchorView(footer);
                    snackbar.setAction("Restart", new AdminLogoutClickListener(AdminActivity.this));
                    snackbar.show();
                    break;
                case "LOAD_STUDENTS_LIST":
                    // "[{" is taken as a sign the reply holds records; the raw text is stored in
                    // ClassroomUtils.notificationsJson for the opened screen to parse, while a
                    // reply such as "[]" or an error message shows the snackbar instead.
                    if(response.contains("[{")) {
                        ClassroomUtils.notificationsJson = response;
                        openActivity(StudentsList.class);
                    } else {
                        // Unlike the branches above, these messages anchor to rootView rather than
                        // footer.
                        ClassroomUtils.showSnackbarWithAction(rootView, rootView, "Unable to locate students enrolment for this course!");
                    }
                    break;
                case "LOAD_LECTURERS_LIST":
                    if(response.contains("[{")) {
                        ClassroomUtils.notificationsJson = response;
                        openActivity(LecturersList.class);
                    } else {
                        ClassroomUtils.showSnackbarWithAction(rootView, rootView, "Unable to locate Lecturers Information!");
                    }
                    break;
                case "DATA_REQUEST_HISTORY":
                    if(response.contains("[{")) {
                        ClassroomUtils.notificationsJson = response;
                        openActivity(DataRequestList.class);
                    } else {
                        ClassroomUtils.showSnackbarWithAction(rootView, rootView, "Unable to locate Data Request Information!");
                    }
                    break;
            }
        });
    }

    /**
     * Opens the provided activity class and applies slide transition animation.
     */
    public final void openActivity(Class activityName) {
        // Shared by every list screen opened after a successful load.
        startActivity(new Intent(AdminActivity.this, activityName));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Asks for confirmation before leaving the dashboard for the login screen.
     */
    @Override
    public void onBackPressed(){
        // A new dialog is built on each back press and cannot be cancelled by the back key or an
        // outside touch, so only its two buttons close it.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);

        TextView messageView = (TextView)bottomSheetDialog.findViewById(R.id.message);
        messageView.setText("Do you wish to exit eClassroom 2.0?");

        Button btnLeft = (Button)bottomSheetDialog.findViewById(R.id.btnLeft);
        Button btnRight = (Button)bottomSheetDialog.findViewById(R.id.btnRight);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left button keeps the user on the dashboard.
                bottomSheetDialog.dismiss();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Right button opens Login, closes the dialog, then finishes this activity so the
                // dashboard leaves the back stack.
                Intent intent = new Intent(AdminActivity.this, Login.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                bottomSheetDialog.dismiss();
                AdminActivity.this.finish();
            }
        });

        bottomSheetDialog.show();

    }
}
