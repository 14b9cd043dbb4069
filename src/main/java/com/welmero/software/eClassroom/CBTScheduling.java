/*
 * Shows the assessment-scheduling form, pre-filled from the static ClassroomUtils state: subject
 * code, subject name, category, and the raw notificationsJson in a read-only field. The lookup
 * button's listener sets ClassroomUtils.userRole to "LOAD_SCHEDULES" and posts the registration
 * number, semester, subject code and category through HttpHelper. The reply is handed to a
 * ServerResponseCallback built with this activity. onCreate triggers that lookup once, after every
 * field has been filled. The date and time fields and the schedule button use listener classes
 * built with this activity.
 */
package com.welmero.software.eClassroom;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import app.callbacks.ActionClickListener;
import app.callbacks.AppUtils;
import app.callbacks.ClickActions;
import app.callbacks.ClickDispatcher;
import app.callbacks.MenuClickListener;

import app.state.ClassroomUtils;

import app.callbacks.ServerResponseCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CBTScheduling extends BaseActivity {
    public static final int DEFAULT_FIELD = 0;

    public View rootView;
    public CheckBox lockLoginCheck;
    public Button lookupButton;
    public EditText categoryInput, subjectCodeInput, subjectNameInput, programList, numQuestionsInput, overallScoreInput,
            examDateInput, beginTimeInput, endTimeInput, durationInput, demoPercentInput, qFilenameInput;
    public LinearLayout scheduleLayout;

    public TextView footerText;

    public AppUtils helper;
    public Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_schedule);

        // initialize variables
        helper = new AppUtils(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();

        ((TextView) findViewById(R.id.titlebar)).setText("Assessment Scheduling");
        findViewById(R.id.info).setVisibility(View.INVISIBLE);

        scheduleLayout = findViewById(R.id.loSchedule);
        subjectCodeInput = findViewById(R.id.SubjCode);
        subjectNameInput = findViewById(R.id.SubjName);
        categoryInput = findViewById(R.id.txtCategory);
        lookupButton = findViewById(R.id.btnLookup);
        footerText = findViewById(R.id.footer);

        // populate fields
        subjectCodeInput.setText(ClassroomUtils.subjectCode);
        subjectNameInput.setText(ClassroomUtils.subjectName);
        categoryInput.setText(ClassroomUtils.testCategory);
        programList = findViewById(R.id.ProgList);
        // The raw JSON is shown as-is, and turning off focus keeps it from being edited through
        // the keyboard.
        programList.setText(ClassroomUtils.notificationsJson);
        programList.setFocusable(false);
        numQuestionsInput = findViewById(R.id.NoQuestions);
        overallScoreInput = findViewById(R.id.OverallScore);
        examDateInput = findViewById(R.id.ExamDate);
        beginTimeInput = findViewById(R.id.BeginTime);
        endTimeInput = findViewById(R.id.EndTime);
        durationInput = findViewById(R.id.Duration);
        demoPercentInput = findViewById(R.id.DemoPercent);
        qFilenameInput = findViewById(R.id.QFilename);
        // The question-file name field is disabled, so it can be filled from code but not typed
        // into.
        qFilenameInput.setEnabled(false);

        // listeners
        examDateInput.setOnClickListener(new ClickDispatcher(this, 2));
        beginTimeInput.setOnClickListener(new MenuClickListener(this, 1));
        endTimeInput.setOnClickListener(new ActionClickListener(this, 3));
        lockLoginCheck = findViewById(R.id.chkLockLogin);
        lookupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss open soft keyboard
                AppUtils.hideSoftKeyboard(CBTScheduling.this);

                // The request id is written to shared static state before it is sent as reqID, so
                // it stays set after this click.
                ClassroomUtils.userRole = "LOAD_SCHEDULES";
                // Each form value is sent as a one-element list. RegNumber and Semester come from
                // preferences and are sent as empty strings when absent.
                HashMap<String, List<String>> postData = new HashMap<>();
                postData.put("reqID", Arrays.asList(ClassroomUtils.userRole));
                postData.put("RegNumber", Arrays.asList(helper.preferences.getString("RegNumber", "")));
                postData.put("Semester", Arrays.asList(helper.preferences.getString("Semester", "")));

                // Code and category are read from the fields at click time, so edits made after
                // the prefill are what the server receives.
                String course = subjectCodeInput.getText().toString();
                postData.put("SubjCode", Arrays.asList(course));

                String category = categoryInput.getText().toString();
                postData.put("TestCategory", Arrays.asList(category));
                HttpHelper.post(CBTScheduling.this, ClassroomUtils.assessmentsEndpoint, "Connecting to Server...",
                        postData, true,
                        new ServerResponseCallback(CBTScheduling.this));
            }
        });
        findViewById(R.id.btnSchedule).setOnClickListener(new ClickActions(this, 1));

        // load schedules on open
        lookupButton.performClick();
    }
}
