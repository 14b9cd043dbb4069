/*
 * Runs the lecturer home screen. It reads the saved login and splash JSON into parallel string
 * arrays, then shows the lecturer's subjects in a card list. From the drawer, the bottom bar and
 * the cards it opens bottom sheets that collect parameters. The sheets, the helper listeners and
 * the network methods share state through the static fields of ClassroomUtils, above all userRole.
 * Each entry point must set userRole before calling showAssessmentSheet, showExitDialog,
 * fetchData, openFilePicker or uploadFile, because those methods branch on it to choose layouts,
 * prompts, endpoints, file types and form fields.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.synnapps.carouselview.CarouselView;

import app.callbacks.ActionClickListener;
import app.callbacks.AppUtils;
import app.callbacks.ClickActionListener;
import app.callbacks.LecturerCourseMenuClickListener;
import app.callbacks.EClassroomDatabase;
import app.callbacks.LecturerDownloadClickListener;
import app.callbacks.LecturerMenuClickListener;
import app.callbacks.CourseOutlineClickListener;
import app.callbacks.ConfirmOrUploadScoresClickListener;
import app.callbacks.LoadAttendanceClickListener;
import app.callbacks.LecturerEnrolmentClickListener;
import app.callbacks.MenuClickListener;
import app.callbacks.MenuLecturersClickListener;
import app.callbacks.AssessmentOrExcelSheetClickListener;
import app.callbacks.MultiCallbackListener;
import app.callbacks.PasswordChangeClickListener;
import app.callbacks.RegisterSubjectClickListener;
import app.callbacks.RequestCallbacks;
import app.callbacks.ViewCallbackAdapter;
import app.state.ClassroomUtils;
import com.google.common.base.Strings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuLecturers extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Used as a length threshold: a JSON array is only copied into the arrays when its length is
     * above 0.
     */
    public static final int DEFAULT_INDEX = 0;
    public View rootView;
    public Snackbar snackbar;
    public Vibrator vibrator;
    /**
     * The page count is set from imageUrls in onCreate, so the carousel shows one page per parsed
     * splash image.
     */
    public CarouselView carousel;
    public BottomNavigationView bottomNav;
    /**
     * Holds whichever sheet was built most recently; the show methods replace it, and listeners
     * and showTaskDialog act on the current one.
     */
    public BottomSheetDialog bottomSheet;
    public ListView subjectList;
    public ProgressDialog progressDialog;
    public FirebaseAuth firebaseAuth;
    /**
     * Built in onCreate from the application context, so it outlives any single sheet.
     */
    public EClassroomDatabase cacheStore;
    public EditText phoneField;
    public EditText emailField;
    /**
     * Shared by two sheets: showAssessmentSheet binds it to the PIN / reg number box and
     * showRegisterCoursesSheet binds it to the co-lecturer ID box, so fetchData reads from the
     * sheet built last.
     */
    public EditText regNumberField;
    public EditText subjectCodeField;
    public EditText currentPasswordField;
    public EditText newPasswordField;
    public Spinner networkSpinner;
    public Spinner categorySpinner;
    public Spinner subjectSpinner;
    public Spinner courseSpinner;
    public Spinner modeSpinner;
    public Spinner levelSpinner;
    public Spinner programmeSpinner;
    public AppUtils session;
    /**
     * Starts empty and is filled by parseCarouselImages; an empty result gives the carousel zero
     * pages.
     */
    public String[] imageUrls = {};
    public String[] subjectLabels = {};
    /**
     * The arrays from subjectCodes to courseDepartments are filled together by loadSubjects, so
     * index i in each describes the same subject row; the adapter and selectSubject rely on this.
     */
    public String[] subjectCodes;
    public String[] subjectNames;
    public String[] subjectUnits;
    /**
     * Filled in step with providerNames, so a spinner position over providerNames is also a valid
     * index into providerCodes.
     */
    public String[] providerCodes = {};
    public String[] providerNames = {};
    /**
     * Holds each subject's CosCode from loadSubjects and is not tied to courseIds; selectSubject
     * copies it into ClassroomUtils.yearCode.
     */
    public String[] courseCodes;
    public String[] courseNames = {};
    public String[] courseIds = {};
    public String[] programmeCodes;
    public String[] programmeNames = {};
    public String[] programmeIds = {};
    public String[] modes;
    public String[] subjectLevels;
    public String[] protectFlags;
    public String[] courseDepartments;
    /**
     * Fixed choices for the mode spinner in the register sheet; the selected text is sent as the
     * Mode field.
     */
    public String[] programmeOptions = {"FT", "DPT", "PT"};
    public String[] levelOptions = {"I", "II", "III"};
    /**
     * Scratch slot reused by every parsing loop; it only means something inside the loop that last
     * set it.
     */
    public JSONObject currentObject;
    /**
     * Bottom bar handler: Home opens the drawer, Menu sets the CREATE_SCHEDULES role before
     * opening the assessment sheet, and Search only shows a snackbar; returning true marks the
     * item as handled.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigationHome: {
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.openDrawer(GravityCompat.START);
                    return true;
                }
                case R.id.navigationMyCourses: {
                    showRegisterCoursesSheet();
                    return true;
                }
                case R.id.navigationMenu: {
                    ClassroomUtils.userRole = "CREATE_SCHEDULES";
                    showAssessmentSheet("Setup Schedule");
                    return true;
                }
                case R.id.navigationMyProfile: {
                    showProfileSheet();
                    return true;
                }
                case R.id.navigationSearch: {
                    ClassroomUtils.showSnackbarWithAction(rootView, bottomNav, "Not active right now!");
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, or the framework rejects it.
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_lecturers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        // session and cacheStore are created before anything reads preferences, because the
        // carousel and biodata steps below use session.preferences.
        session = new AppUtils(getApplicationContext());
        cacheStore = new EClassroomDatabase(getApplicationContext());
        ClassroomUtils.init(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        bottomNav = findViewById(R.id.navigation);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNav.getLayoutParams();
        // Attaches a custom CoordinatorLayout behaviour to the bottom bar; this needs the bar to
        // sit directly in a CoordinatorLayout, or the cast above fails.
        layoutParams.setBehavior(new BottomNavigationBehavior());
        MenuItem item = bottomNav.getMenu().findItem(R.id.navigationMenu);
        item.setTitle("Schedule");
        // The carousel page count comes from the image list, so parsing has to finish before
        // setPageCount.
        imageUrls = ClassroomUtils.parseCarouselImages(session.preferences.getString("jsonSplashData", ""), imageUrls);
        carousel = findViewById(R.id.carouselView);
        carousel.setPageCount(imageUrls.length);
        ViewCallbackAdapter imageListener = new ViewCallbackAdapter(this);
        carousel.setImageListener(imageListener);
        try {
            // A missing or malformed login record, or any absent biodata key, throws here; the
            // catch sends the user back to Login and closes this screen.
            JSONObject bio_data = new JSONObject(session.preferences.getString("jsonLoginData", ""));
            // Only the first Biodata entry is used; its fields are copied into preferences so
            // later requests can read RegNumber, UserCategory and contact details without parsing
            // again.
            bio_data = bio_data.getJSONArray("Biodata").getJSONObject(0);
            // Updating profile details in Application Preferences
            session.replacePreference("RegNumber", bio_data.getString("LecturerID"));
            session.replacePreference("PIN", bio_data.getString("PIN"));
            session.replacePreference("UserCategory", bio_data.getString("UserCategory").trim());
            session.replacePreference("Surname", bio_data.getString("Surname"));
            session.replacePreference("OtherNames", bio_data.getString("OtherNames"));
            session.replacePreference("FullNames", bio_data.getString("Surname") + " " + bio_data.getString("OtherNames"));
            session.replacePreference("PhoneNo", bio_data.getString("PhoneNo"));
            session.replacePreference("NetworkID", bio_data.getString("NetworkID"));
            session.replacePreference("EmailAddress", bio_data.getString("Email"));
            // Set Greetings to logged in Lecturer
            TextView txtUserName = findViewById(R.id.UserName);
            txtUserName.setText("Hello " + session.preferences.getString("Surname", "") + ",");
            loadSplashData();
            // loadSubjects wraps JSON errors in a RuntimeException; the catch below turns that
            // into a return to Login as well.
            loadSubjects(session.preferences.getString("jsonLoginData", ""));
        } catch(Exception e) {
            openActivity(Login.class);
            finish();
        }
    }

    /**
     * Copies providers, courses and programmes from the splash JSON into matched code/name arrays.
     * An empty JSON array leaves the existing arrays unchanged. A missing key throws, and the
     * early return skips every later section too; for example, a missing Courses key leaves both
     * the course and programme arrays at their previous values.
     */
    public final void loadSplashData() {
        try {
            JSONObject splash_data = new JSONObject(session.preferences.getString("jsonSplashData", ""));
            JSONArray providers = splash_data.getJSONArray("Providers");
            if (providers.length() > DEFAULT_INDEX) {
                providerCodes = new String[providers.length()];
                providerNames = new String[providers.length()];
                for (int i = 0; i < providers.length(); i++) {
                    currentObject = providers.getJSONObject(i);
                    providerCodes[i] = currentObject.getString("provider_code");
                    providerNames[i] = currentObject.getString("provider_name");
                }
            }
            JSONArray courses = splash_data.getJSONArray("Courses");
            if (courses.length() > DEFAULT_INDEX) {
                courseNames = new String[courses.length()];
                courseIds = new String[courses.length()];
                for (int i = 0; i < courses.length(); i++) {
                    currentObject = courses.getJSONObject(i);
                    courseNames[i] = currentObject.getString("CosName");
                    courseIds[i] = currentObject.getString("CosCode");
                }
            }
            JSONArray programmes = splash_data.getJSONArray("Programmes");
            if (programmes.length() > DEFAULT_INDEX) {
                programmeNames = new String[programmes.length()];
                programmeIds = new String[programmes.length()];
                for (int i = 0; i < programmes.length(); i++) {
                    currentObject = programmes.getJSONObject(i);
                    programmeNames[i] = currentObject.getString("ProgName");
                    programmeIds[i] = currentObject.getString("ProgCode");
                }
            }
        } catch(JSONException exc) {
            return;
        }
    }

    public final void showProfileSheet() {
        String[] options = {"Change Password","Update Contact"};
        bottomSheet = new BottomSheetDialog(this);
        // FLAG_SECURE keeps the sheet's contents out of screenshots and the recent-apps preview;
        // the other sheets set the same flag.
        bottomSheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        bottomSheet.setContentView(R.layout.bottom_sheet_profile);
        bottomSheet.setCanceledOnTouchOutside(false);
        // The sheet cannot be dismissed by tapping outside or pressing back, so it closes only
        // through its buttons' listeners.
        bottomSheet.setCancelable(false);
        final LinearLayout passwordLayout = bottomSheet.findViewById(R.id.loPassword);
        final LinearLayout contactLayout = bottomSheet.findViewById(R.id.loContact);
        currentPasswordField = bottomSheet.findViewById(R.id.curPassword);
        newPasswordField = bottomSheet.findViewById(R.id.newPassword);
        phoneField = bottomSheet.findViewById(R.id.PhoneNo);
        emailField = bottomSheet.findViewById(R.id.EmailAddress);
        networkSpinner = bottomSheet.findViewById(R.id.spinNetwork);
        ArrayAdapter dataAdapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, providerNames);
        networkSpinner.setAdapter(dataAdapter1);
        // Preselects the saved network by finding its code in providerCodes, which lines up index
        // for index with providerNames in the spinner.
        networkSpinner.setSelection(Arrays.asList(providerCodes).indexOf(session.preferences.getString("NetworkID", "")));
        Spinner optionSpinner = bottomSheet.findViewById(R.id.spinOption);
        ArrayAdapter dataAdapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
        optionSpinner.setAdapter(dataAdapter2);
        // Each selection clears both password boxes, refills the contact boxes from preferences
        // and sets userRole: index 0 shows the password panel with CHANGE_PASSWORDS, and any other
        // index shows the contact panel with UPDATE_CONTACTS. fetchData later branches on that
        // role.
        optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                passwordLayout.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
                currentPasswordField.setText("");
                newPasswordField.setText("");
                phoneField.setText(session.preferences.getString("PhoneNo", ""));
                emailField.setText(session.preferences.getString("EmailAddress", ""));
                if (index == 0) {
                    passwordLayout.setVisibility(View.VISIBLE);
                    ClassroomUtils.userRole = "CHANGE_PASSWORDS";
                } else {
                    ClassroomUtils.userRole = "UPDATE_CONTACTS";
                    contactLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Button btnCancel = bottomSheet.findViewById(R.id.btnLeft);
        Button btnContinue = bottomSheet.findViewById(R.id.btnRight);
        btnCancel.setOnClickListener(new MenuLecturersClickListener(this, 0));
        btnContinue.setOnClickListener(new PasswordChangeClickListener(this, 0));
        bottomSheet.show();
    }

    /**
     * Builds the shared assessment sheet. The title comes from the caller; which fields show
     * depends on userRole, so the caller must set it first. For CANCEL_TEST_SCORES the semester
     * and subject pickers are hidden and the reg number box is relabelled to ask for the login
     * PIN.
     */
    public final void showAssessmentSheet(String menu) {
        String[] categories = {"1st Test","2nd Test","Exam"};
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        bottomSheet.setContentView(R.layout.bottom_sheet_assessment);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);
        TextView txtMenuTitle = bottomSheet.findViewById(R.id.MenuTitle);
        txtMenuTitle.setText(menu);
        subjectSpinner = bottomSheet.findViewById(R.id.spinSubject);
        categorySpinner = bottomSheet.findViewById(R.id.spinCategory);
        TextView txtRegNumber = bottomSheet.findViewById(R.id.txtRegNumber);
        regNumberField = bottomSheet.findViewById(R.id.RegNumber);
        txtRegNumber.setVisibility(View.GONE);
        regNumberField.setVisibility(View.GONE);
        Button btnCancel = bottomSheet.findViewById(R.id.btnLeft);
        Button btnContinue = bottomSheet.findViewById(R.id.btnRight);
        if (ClassroomUtils.userRole.equals("CANCEL_TEST_SCORES")) {
            bottomSheet.findViewById(R.id.txtSelectSemester).setVisibility(View.GONE);
            subjectSpinner.setVisibility(View.GONE);
            txtRegNumber.setText("Login PIN");
            txtRegNumber.setVisibility(View.VISIBLE);
            regNumberField.setVisibility(View.VISIBLE);
        }
        // Passing the labels through a HashSet removes duplicate "code - name" entries, for
        // example when one subject is registered under two programmes. The spinner order then
        // follows the set, not the order of the subject list.
        Set<String> labels = new HashSet<>();
        labels.addAll(Arrays.asList(subjectLabels));
        String[] items1 = labels.toArray(new String[labels.size()]);
        ArrayAdapter dataAdapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items1);
        subjectSpinner.setAdapter(dataAdapter1);
        ArrayAdapter dataAdapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, categories);
        categorySpinner.setAdapter(dataAdapter2);
        btnCancel.setOnClickListener(new LecturerMenuClickListener(this, 0));
        btnContinue.setOnClickListener(new AssessmentOrExcelSheetClickListener(this, 0));
        bottomSheet.show();
    }

    /**
     * Dismisses the current sheet first, so it must only be called after another sheet has been
     * built and assigned to bottomSheet.
     */
    public final void showTaskDialog() {
        bottomSheet.dismiss();
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        bottomSheet.setContentView(R.layout.bottom_sheet_dialog);
        bottomSheet.setCanceledOnTouchOutside(true);
        TextView message = bottomSheet.findViewById(R.id.message);
        message.setText("What task would you like to perform?");
        Button btnCancel = bottomSheet.findViewById(R.id.btnLeft);
        Button btnContinue = bottomSheet.findViewById(R.id.btnRight);
        btnCancel.setText(" View ");
        btnContinue.setText(" Upload ");
        // The left button is relabelled View and the right button Upload; each hands off to a
        // listener built with its own numeric tag.
        btnCancel.setOnClickListener(new MenuClickListener(this, 3));
        btnContinue.setOnClickListener(new ActionClickListener(this, 5));
        bottomSheet.show();
    }

    /**
     * Confirmation sheet whose message depends on userRole. Roles without a branch, such as
     * EXIT_APP from onBackPressed, keep the default exit prompt.
     */
    public final void showExitDialog() {
        StringBuilder sb;
        String message = "";
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        bottomSheet.setContentView(R.layout.bottom_sheet_dialog);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);
        TextView txtMessage = bottomSheet.findViewById(R.id.message);
        txtMessage.setText("Do you wish to exit eClassroom 2.0?");
        // The role is tested as a substring of a comma-joined list, so either of the two Excel
        // download roles picks this message, which names the selected subject code.
        if (("DOWNLOAD_EXCEL_SCORESSHEET," +
                "DOWNLOAD_EXCEL_SCORESSHEET_I").contains(ClassroomUtils.userRole)) {
            sb = new StringBuilder("Do you wish download Excel Scores Sheet for ");
            message = sb.append(ClassroomUtils.subjectCode)
                    .append("? This request may overwrite an existing Excel Scores Sheet").toString();
            txtMessage.setText(message);
        } else if (ClassroomUtils.userRole.equals("REMOVE_LECTURER_SUBJECT")) {
            sb = new StringBuilder("Do you wish remove ");
            message = sb.append(ClassroomUtils.subjectCode).append(" from your dashboard?").toString();
            txtMessage.setText(message);
        } else if (ClassroomUtils.userRole.equals("REQUEST_MONTHLY_DATA")) {
            message = "Do you wish request for your monthly data?";
            txtMessage.setText(message);
        } else if (ClassroomUtils.userRole.equals("EXPORTS_SCORES_TOSIMS")) {
            message = "Do you wish to Export Scores to FPE SIMS app?";
            txtMessage.setText(message);
        } else if (ClassroomUtils.userRole.equals("LOAD_NOTIFICATIONS")) {
            message = "Do you wish to load eClassroom Notifications?";
            txtMessage.setText(message);
        } else if (ClassroomUtils.userRole.equals("CANCEL_TEST_SCORES")) {
            message = "Do you wish to cancel test scores?";
            txtMessage.setText(message);
        }
        Button btnCancel = bottomSheet.findViewById(R.id.btnLeft);
        Button btnContinue = bottomSheet.findViewById(R.id.btnRight);
        btnCancel.setOnClickListener(new LecturerDownloadClickListener(this, 0));
        // Both buttons get their own listener; the right one carries out whatever action the
        // current userRole stands for.
        btnContinue.setOnClickListener(new ConfirmOrUploadScoresClickListener(this, 0));
        bottomSheet.show();
    }

    /**
     * Opens the system picker for one file. Excel workbooks are requested for Excel score and CBT
     * question uploads, or when pdfFileName is OUTLINES; every other case asks for PDF. Request
     * code 1 must match the check in onActivityResult.
     */
    public final void openFilePicker() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if ("UPLOAD_EXCEL_SCORESSHEET,UPLOAD_CBT_QUESTIONS".contains(ClassroomUtils.userRole) ||
                ClassroomUtils.pdfFileName.equals("OUTLINES")) {
            intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        } else {
            intent.setType("application/pdf");
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "File to upload"), 1);
    }

    /**
     * Posts the picked file as multipart form data with the current role, lecturer and subject
     * context. resolveServerUrl runs first, and for Excel and CBT uploads it clears pdfLocalPath,
     * so the cached file is deleted only for other uploads.
     */
    public final void uploadFile(File localFile) {
        final String apiUrl = resolveServerUrl("FILE_UPLOAD");
        if (!ClassroomUtils.pdfLocalPath.isEmpty()) {
            File fdelete = new File(ClassroomUtils.pdfLocalPath);
            if (fdelete.exists()) {
                fdelete.delete();
            }
        }
        // Each form field is a one-item list; the values come from the subject chosen through
        // selectSubject and from the saved login preferences.
        Map<String, List<String>> fileData = new HashMap<>();
        fileData.put("reqID", Arrays.asList(ClassroomUtils.userRole));
        fileData.put("RegNumber", Arrays.asList(session.preferences.getString("RegNumber", "")));
        fileData.put("SubjCode", Arrays.asList(ClassroomUtils.subjectCode));
        fileData.put("CosCode", Arrays.asList(ClassroomUtils.yearCode));
        fileData.put("ProgCode", Arrays.asList(ClassroomUtils.gradeCode));
        fileData.put("Mode", Arrays.asList(ClassroomUtils.studyMode));
        fileData.put("Level", Arrays.asList(ClassroomUtils.level));
        fileData.put("TestCategory", Arrays.asList(ClassroomUtils.testCategory));
        fileData.put("Semester", Arrays.asList(session.preferences.getString("Semester", "")));
        final MultiCallbackListener lsnrUpload = new MultiCallbackListener(this, 3);
        HttpHelper.upload(this, apiUrl, "Uploading contents...",
                fileData, localFile, true, lsnrUpload);
    }

    /**
     * Downloads pdfRemoteUrl to pdfLocalPath; both must be set beforehand, as openQuestionsReview
     * does.
     */
    public final void downloadFile() {
        HttpHelper.download(this, ClassroomUtils.pdfRemoteUrl, ClassroomUtils.pdfLocalPath,
                "Connecting to Server...", true, new HttpHelper.FileCallback() {
            @Override
            public void onComplete(Exception ex, File objFile) {
                // The callback branches on userRole. CBT question zips are unpacked into the media
                // directory and opened for review; Excel and template downloads are opened as
                // spreadsheets; everything else opens in the PDF viewer. If no file was written, a
                // no-connection snackbar is shown.
                vibrator.vibrate(80L);
                if (objFile.exists()) {
                    if (ClassroomUtils.userRole.equals("LOAD_CBT_QUESTIONS")) {
                        if (!session.unzip(session.mediaDirectory, ClassroomUtils.pdfLocalPath)) {
                            ClassroomUtils.showSnackbarWithAction(rootView, bottomNav, "Cannot unzip Questions Zip File!");
                        } else {
                            openActivity(CBTQuestionsReview.class);
                        }
                    } else if (("DOWNLOAD_EXCEL_SCORESSHEET," +
                            "DOWNLOAD_EXCEL_SCORESSHEET_I," +
                            "DOWNLOAD_OUTLINE_TEMPLATE,DOWNLOAD_CBT_TEMPLATE").contains(ClassroomUtils.userRole)) {
                        session.openFile(objFile, "EXCEL");
                    } else {
                        openActivity(PDFViewer.class);
                    }
                } else {
                    ClassroomUtils.showSnackbarWithAction(rootView,
                            bottomNav, getResources().getString(R.string.no_server_connection));
                }
            }
        });
    }

    /**
     * Maps a request kind and the current role to a base URL. For DATA_FETCH the default is the
     * processor URL; roles containing DOWNLOAD_MATERIAL_ use the materials endpoint, and listed
     * assessment roles such as LOAD_ATTENDANCE use the assessments endpoint. FILE_UPLOAD defaults
     * to materials, and Excel or CBT uploads use assessments. Any other request string returns an
     * empty string.
     */
    public final String resolveServerUrl(String request) {
        String baseUrl = "";
        if (request.equals("DATA_FETCH")) {
            baseUrl = session.processorUrl;
            if (ClassroomUtils.userRole.contains("DOWNLOAD_MATERIAL_")) {
                baseUrl = ClassroomUtils.materialsEndpoint;
            } else if (("DOWNLOAD_EXCEL_SCORESSHEET," +
                    "DOWNLOAD_EXCEL_SCORESSHEET_I," +
                    "DOWNLOAD_PDF_SCORESSHEET," +
                    "DOWNLOAD_OUTLINE_TEMPLATE," +
                    "DOWNLOAD_CBT_TEMPLATE," +
                    "LOAD_CBT_QUESTIONS,EXPORTS_SCORES_TOSIMS,MANAGE_ENROLMENT," +
                    "LOAD_ATTENDANCE,CANCEL_TEST_SCORES,LECTURERS_TIMETABLE").contains(ClassroomUtils.userRole)) {
                baseUrl = ClassroomUtils.assessmentsEndpoint;
            }
        } else if (request.equals("FILE_UPLOAD")){
            baseUrl = ClassroomUtils.materialsEndpoint;
            if ("UPLOAD_CBT_QUESTIONS,UPLOAD_EXCEL_SCORESSHEET".contains(ClassroomUtils.userRole)) {
                baseUrl = ClassroomUtils.assessmentsEndpoint;
                // Clearing the local path here is what keeps uploadFile from deleting a file for
                // these two upload roles.
                ClassroomUtils.pdfLocalPath = "";
            }
        }
        return baseUrl;
    }

    /**
     * Posts the current role with the lecturer, semester, session and selected subject context,
     * then adds fields for the role. Later put calls replace earlier keys, so a registration
     * overrides the subject fields with the values passed in. The response goes to
     * RequestCallbacks with tag 0.
     */
    public final void fetchData(String... params) {
        Map<String, List<String>> postData = new HashMap<>();
        postData.put("reqID", Arrays.asList(ClassroomUtils.userRole));
        postData.put("RegNumber", Arrays.asList(session.preferences.getString("RegNumber", "")));
        postData.put("UserCategory", Arrays.asList(session.preferences.getString("UserCategory", "")));
        postData.put("TestCategory", Arrays.asList(ClassroomUtils.testCategory));
        postData.put("Semester", Arrays.asList(session.preferences.getString("Semester", "")));
        postData.put("Session", Arrays.asList(session.preferences.getString("Session", "")));
        postData.put("SubjCode", Arrays.asList(ClassroomUtils.subjectCode));
        postData.put("CosCode", Arrays.asList(ClassroomUtils.yearCode));
        postData.put("ProgCode", Arrays.asList(ClassroomUtils.gradeCode));
        postData.put("Mode", Arrays.asList(ClassroomUtils.studyMode));
        postData.put("Level", Arrays.asList(ClassroomUtils.level));
        if (ClassroomUtils.userRole.equals("CHANGE_PASSWORDS")) {
            postData.put("PIN", Arrays.asList(newPasswordField.getText().toString()));
        } else if (ClassroomUtils.userRole.equals("UPDATE_CONTACTS")) {
            // The spinner's selected item id is its position for an ArrayAdapter, and
            // providerCodes lines up with providerNames, so this finds the code of the chosen
            // network.
            String networkID = providerCodes[(int) networkSpinner.getSelectedItemId()];
            postData.put("PhoneNo", Arrays.asList(phoneField.getText().toString()));
            postData.put("NetworkID", Arrays.asList(networkID));
            postData.put("EmailAddress", Arrays.asList(emailField.getText().toString()));
        } else if (ClassroomUtils.userRole.equals("CANCEL_TEST_SCORES")) {
            postData.put("LecturerPIN", Arrays.asList(regNumberField.getText().toString()));
        } else if ("REGISTER_LECTURER_SUBJECT".contains(ClassroomUtils.userRole)) {
            postData.put("CosCode", Arrays.asList(params[0]));
            postData.put("ProgCode", Arrays.asList(params[1]));
            postData.put("Mode", Arrays.asList(params[2]));
            postData.put("Level", Arrays.asList(params[3]));
            postData.put("SubjCode", Arrays.asList(params[4]));
            postData.put("isProtect", Arrays.asList(params[5]));
            postData.put("CoLecturerID", Arrays.asList(params[6]));
        }
        HttpHelper.post(this, resolveServerUrl("DATA_FETCH"),
                "Connecting to Server...", postData, true, new RequestCallbacks(this, 0));
    }

    /**
     * Rebuilds the subject list from a response holding a Subjects array. The adapter is cleared
     * first so stale rows vanish while parsing. A non-empty array refills every parallel array and
     * installs a new adapter; an empty one leaves the arrays unchanged and opens the registration
     * sheet. A JSON error is rethrown as unchecked.
     */
    public final void loadSubjects(String responseData) {
        subjectList = findViewById(R.id.TheList);
        subjectList.setAdapter(null);
        try {
            JSONObject jsonObj = new JSONObject(responseData);
            JSONArray subjects = jsonObj.getJSONArray("Subjects");
            if (subjects.length() > DEFAULT_INDEX) {
                subjectCodes = new String[subjects.length()];
                subjectNames = new String[subjects.length()];
                subjectUnits = new String[subjects.length()];
                programmeCodes = new String[subjects.length()];
                modes = new String[subjects.length()];
                subjectLevels = new String[subjects.length()];
                protectFlags = new String[subjects.length()];
                subjectLabels = new String[subjects.length()];
                courseDepartments = new String[subjects.length()];
                courseCodes = new String[subjects.length()];
                for (int i = 0; i < subjects.length(); i++) {
                    currentObject = subjects.getJSONObject(i);
                    subjectCodes[i] = currentObject.getString("SubjCode");
                    subjectNames[i] = currentObject.getString("SubjName");
                    subjectUnits[i] = currentObject.getString("SubjUnit");
                    programmeCodes[i] = currentObject.getString("ProgCode");
                    modes[i] = currentObject.getString("Mode");
                    subjectLevels[i] = currentObject.getString("Level");
                    // The label joins code and name, e.g. "ABC101 - Name"; showAssessmentSheet
                    // builds its subject spinner from these labels.
                    subjectLabels[i] = subjectCodes[i] + " - " + subjectNames[i];
                    courseDepartments[i] = currentObject.getString("CosName");
                    courseCodes[i] = currentObject.getString("CosCode");
                    protectFlags[i] = currentObject.getString("isProtect");
                }
                MenuLecturers.RegisteredCoursesAdapter adapter = new MenuLecturers.RegisteredCoursesAdapter(this);
                subjectList.setAdapter(adapter);
            } else {
                showRegisterCoursesSheet();
            }
        } catch (final JSONException exc) {
            throw new RuntimeException(exc.toString());
        }
    }

    /**
     * Starts the given activity with a slide transition. AppInfo is matched by class name and gets
     * a title and an HTML message built from the loaded notifications.
     */
    public final void openActivity(Class targetClass) {
        Intent intent;
        if (targetClass.getName().contains("AppInfo")) {
            String message = ClassroomUtils.buildNotificationsHtml();
            intent = new Intent(getApplicationContext(), AppInfo.class);
            intent.putExtra("Title", "INFO");
            intent.putExtra("Message", message);
        } else {
            intent = new Intent(getApplicationContext(), targetClass);
        }
        startActivity(intent);
        // Apply animation transition
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Reads the loaded notifications JSON. When Questions is non-empty, it uses the first
     * Schedules entry: a named QFilename is checked, mapped to a local path and a remote URL, then
     * downloaded; a blank name opens the review screen directly. Any exception, including a
     * missing key, is shown as a snackbar.
     */
    public final void openQuestionsReview() {
        try {
            JSONObject jsonObj = new JSONObject(ClassroomUtils.notificationsJson);
            JSONArray questions = jsonObj.getJSONArray("Questions");
            if (questions.length() > DEFAULT_INDEX) {
                jsonObj = jsonObj.getJSONArray("Schedules").getJSONObject(0);
                if (!jsonObj.getString("QFilename").isEmpty()) {
                    if (!isWithinMediaDirectory(jsonObj.getString("QFilename"))) {
                        ClassroomUtils.showSnackbarWithAction(rootView,
                                bottomNav, "Invalid Questions file name.");
                        return;
                    }
                    ClassroomUtils.pdfLocalPath = session.mediaDirectory + "/" + jsonObj.getString("QFilename");
                    ClassroomUtils.pdfRemoteUrl = "https://school-portal.example/eClassroom/data/" + jsonObj.getString("QFilename");
                    downloadFile();
                } else {
                    openActivity(CBTQuestionsReview.class);
                }
            } else {
                ClassroomUtils.showSnackbarWithAction(rootView,
                        bottomNav, "Cannot locate your submitted Questions for these parameters.");
            }
        } catch (final Exception e) {
            ClassroomUtils.showSnackbarWithAction(rootView, bottomNav, e.getMessage());
        }
    }

    /**
     * Canonicalises both paths, which resolves ".." parts and symbolic links, then walks the
     * target's parents looking for the base. For example "q/a.zip" finds the base one level up and
     * returns true, while "../a.zip" resolves outside it and returns false.
     */
    private boolean isWithinMediaDirectory(String fileName) throws IOException {
        File base = new File(String.valueOf(session.mediaDirectory)).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (parent.equals(base)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registration sheet: the spinners are filled from the splash arrays and the fixed mode and
     * level options. The continue listener receives the protect checkbox directly, while the text
     * fields are reached through the public fields set here.
     */
    public final void showRegisterCoursesSheet() {
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        bottomSheet.setContentView(R.layout.bottom_sheet_register_subjects);
        bottomSheet.setCanceledOnTouchOutside(true);
        programmeSpinner = bottomSheet.findViewById(R.id.spinProgramme);
        courseSpinner = bottomSheet.findViewById(R.id.spinCourse);
        modeSpinner = bottomSheet.findViewById(R.id.spinMode);
        levelSpinner = bottomSheet.findViewById(R.id.spinLevel);
        subjectCodeField = bottomSheet.findViewById(R.id.SubjCode);
        CheckBox chkIsProtect = bottomSheet.findViewById(R.id.chkIsProtect);
        regNumberField = bottomSheet.findViewById(R.id.coLecturerID);
        ArrayAdapter dataAdapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, programmeNames);
        programmeSpinner.setAdapter(dataAdapter1);
        ArrayAdapter dataAdapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, courseNames);
        courseSpinner.setAdapter(dataAdapter2);
        ArrayAdapter dataAdapter3 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, programmeOptions);
        modeSpinner.setAdapter(dataAdapter3);
        ArrayAdapter dataAdapter4 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, levelOptions);
        levelSpinner.setAdapter(dataAdapter4);
        bottomSheet.findViewById(R.id.btnCancel).setOnClickListener(new CourseOutlineClickListener(this, 0));
        bottomSheet.findViewById(R.id.btnContinue).setOnClickListener(new RegisterSubjectClickListener(this, chkIsProtect));
        bottomSheet.show();
    }

    /**
     * Drawer handler: each item sets userRole before opening a sheet, a confirmation or a direct
     * fetch, because those paths read the role. The drawer is closed and true is returned for
     * every item, including ones not matched here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        String menu = item.getTitle().toString();
        if (id == R.id.nav_Register_Courses) {
            showRegisterCoursesSheet();
        } else if (id == R.id.nav_CA_Schedule) {
            ClassroomUtils.userRole = "CREATE_SCHEDULES";
            showAssessmentSheet(menu);
        } else if (id == R.id.nav_CA_Upload_Questions) {
            ClassroomUtils.userRole = "UPLOAD_CBT_QUESTIONS";
            showAssessmentSheet(menu);
        } else if (id == R.id.nav_CA_Review_Questions) {
            ClassroomUtils.userRole = "LOAD_CBT_QUESTIONS";
            showAssessmentSheet(menu);
        } else if (id == R.id.nav_Outline_Template) {
            ClassroomUtils.userRole = "DOWNLOAD_OUTLINE_TEMPLATE";
            fetchData();
        } else if (id == R.id.nav_CBT_Template) {
            ClassroomUtils.userRole = "DOWNLOAD_CBT_TEMPLATE";
            fetchData();
        } else if (id == R.id.nav_Invigilation) {
            ClassroomUtils.userRole = "LECTURERS_TIMETABLE";
            fetchData();
        } else if (id == R.id.nav_MyProfile) {
            showProfileSheet();
        } else if (id == R.id.nav_RequestData) {
            ClassroomUtils.userRole = "REQUEST_MONTHLY_DATA";
            showExitDialog();
        } else if (id == R.id.nav_Notifications) {
            ClassroomUtils.userRole = "LOAD_NOTIFICATIONS";
            showExitDialog();
        } else if (id == R.id.nav_share) {
            session.shareApp();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        // Only the picker started by openFilePicker is handled. The content stream is copied to a
        // working file before uploading, because the upload needs a real File.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                final Uri fileUri = results.getData();
                final InputStream inputStream = getContentResolver().openInputStream(fileUri);
                final File localFile = session.saveStreamToWorkings(inputStream, fileUri);
                if (localFile.isFile()) {
                    uploadFile(localFile);
                } else {
                    ClassroomUtils.showSnackbarWithAction(rootView, bottomNav, "Cannot upload file");
                }
            } catch (Exception e) {
                ClassroomUtils.showSnackbarWithAction(rootView, bottomNav, e.toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, results);
    }

    /**
     * Back closes an open drawer first; otherwise it sets the EXIT_APP role, which shows the
     * default exit prompt.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            ClassroomUtils.userRole = "EXIT_APP";
            showExitDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Card list adapter over subjectNames, so its row count is that array's length and each
     * position indexes the other parallel arrays of the outer activity.
     */
    public class RegisteredCoursesAdapter extends ArrayAdapter<String> {

        public static final int DEFAULT_VIEW_TYPE = 0;
        public final Activity activity;
        public final MenuLecturers menuLecturers = MenuLecturers.this;

        public RegisteredCoursesAdapter(Activity activity) {
            super(activity, R.layout.registered_courses, subjectNames);
            this.activity = activity;
        }

        /**
         * Copies one subject row into the static ClassroomUtils fields that fetchData, uploadFile
         * and the confirmation messages read; it must run before those calls for that subject.
         */
        public final void selectSubject(int index) {
            ClassroomUtils.subjectCode = subjectCodes[index];
            ClassroomUtils.subjectName = subjectNames[index];
            ClassroomUtils.subjectUnit = subjectUnits[index];
            ClassroomUtils.yearCode = courseCodes[index];
            ClassroomUtils.gradeCode = programmeCodes[index];
            ClassroomUtils.studyMode = modes[index];
            ClassroomUtils.level = subjectLevels[index];
            ClassroomUtils.isProtect = protectFlags[index];
            ClassroomUtils.instructorId = session.preferences.getString("RegNumber", "");
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // A fresh row is inflated on every call, so each card gets its text and listeners for
            // the current position.
            view = inflater.inflate(R.layout.registered_courses, null, true);
            CardView crdCoursesList = view.findViewById(R.id.crdRegisterCourses);
            TextView dynamicCode = view.findViewById(R.id.SubjCode);
            TextView dynamicLabel = view.findViewById(R.id.SubjName);
            TextView dynamicUnit = view.findViewById(R.id.SubjUnit);
            TextView dynamicDept = view.findViewById(R.id.DeptName);
            TextView dynamicProgramme = view.findViewById(R.id.SubjProg);
            view.findViewById(R.id.Instructor).setVisibility(View.GONE);
            String rowIndex = String.valueOf(position + 1);
            String programme = programmeCodes[position] + " " + subjectLevels[position] + " " + modes[position];
            // The row number is padded to two digits, so position 0 shows "01" and position 11
            // shows "12".
            dynamicLabel.setText(Strings.padStart(rowIndex, 2, '0') + " " + subjectNames[position]);
            dynamicCode.setText("Code: " + subjectCodes[position]);
            dynamicUnit.setText("Unit: " + subjectUnits[position]);
            dynamicDept.setText("Department: " + courseDepartments[position]);
            dynamicProgramme.setText("Programme: " + programme);
            view.findViewById(R.id.btnCBTAssessment).setVisibility(View.GONE);
            // Each card button gets its own listener built with this adapter and the row position,
            // so the handler can pick the subject, for example through selectSubject.
            view.findViewById(R.id.SubjIcon).setOnClickListener(new LecturerCourseMenuClickListener(this, position));
            view.findViewById(R.id.btnStudentsList).setOnClickListener(new LecturerEnrolmentClickListener(this, position));
            view.findViewById(R.id.btnCBTAttendance).setOnClickListener(new LoadAttendanceClickListener(this, position));
            view.findViewById(R.id.btnChatting).setOnClickListener(new ClickActionListener(this, position, 1));
            // Rows alternate colours: even positions (0, 2, ...) get the light grey-blue
            // rgb(241,245,247) and odd positions get white.
            int backgroundColor = ((position % 2) == 0) ? Color.rgb(241, 245, 247) : Color.rgb(255, 255, 255);
            crdCoursesList.setBackgroundColor(backgroundColor);
            return view;
        }
    }
}
