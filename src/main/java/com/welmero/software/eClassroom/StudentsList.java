/*
 * Lists enrolled students parsed from the JSON in ClassroomUtils.notificationsJson and narrows the
 * list as the user types. onCreate sets the title by role, reads the "TheList" array into Student
 * objects, then calls filterStudents, which the search box's watcher calls again on every change.
 * filterStudents rebuilds filteredStudents and the parallel per-field arrays, then creates a new
 * StudentsAdapter that draws each row from those arrays by position. updateRoomStatus shows a
 * progress dialog and passes the status to RoomStatusUpdateCallback once Firestore's
 * network-enable task completes. openActivity starts another screen and closes this one.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.AppUtils;
import app.callbacks.RoomStatusUpdateCallback;
import app.callbacks.StudentMenuClickListener;

import app.state.ClassroomUtils;

import com.google.firebase.firestore.FirebaseFirestore;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentsList extends AppCompatActivity {

    /**
     * Parallel arrays indexed by row position. filterStudents rebuilds all six in one pass, so
     * index i in each refers to the same student.
     */
    public String[] regNumbers, pins, surnames, fullNames, genders, phoneNumbers;
    public String currentRoom;
    public AppUtils appUtils;
    public EditText searchField;
    public View rootView;
    public ListView listView;
    public TextView footerText;
    public int selectedIndex;
    public Vibrator vibrator;
    /**
     * updateRoomStatus dismisses this, so it must be assigned before that call.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public ProgressDialog progressDialog;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Every parsed entry; filteredStudents holds the subset matching the current search, in the
     * same order.
     */
    public List<Student> students = new ArrayList<>();
    public List<Student> filteredStudents = new ArrayList<>();
    public FirebaseFirestore firestore;


    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // A role containing "STUDENT" gets MenuStudents and one containing "LECTURER" gets
        // MenuLecturers. Anything else, including an empty role, gets AdminActivity.
        String role = appUtils.preferences.getString("UserCategory", "");
        // Pick the menu that matches the user's role
        openActivity(role.contains("STUDENT") ? MenuStudents.class : role.contains("LECTURER") ? MenuLecturers.class : AdminActivity.class);
        // Call the finish method to close the current activity
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_students_view);
        appUtils = new AppUtils(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();
        firestore = FirebaseFirestore.getInstance(); // Initialize the Firestore instance

        // Activity controls declaration
        TextView txtTitle = (TextView) findViewById(R.id.titlebar);

        // Use a ternary operator to simplify the condition and the title text assignment
        txtTitle.setText(appUtils.preferences.getString("UserCategory", "").equals("ADMIN") ?
                "Class Enrolment - " + ClassroomUtils.yearCode + " " + ClassroomUtils.gradeCode + " " +
                        ClassroomUtils.level + " " + ClassroomUtils.studyMode :
                "Semester Course Enrolment - " + ClassroomUtils.subjectCode);

        searchField = (EditText) findViewById(R.id.edtSearch);
        // Each keystroke rebuilds the filtered list and creates a new adapter; the old adapter is
        // detached first, before the arrays behind its rows are replaced.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                filterStudents();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clear the listview
                listView.setAdapter(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        footerText = (TextView) findViewById(R.id.footer);
        footerText.setText("  Ready...");
        listView = (ListView) findViewById(R.id.TheList);

        // AdMob
        String enableAdMob = appUtils.preferences.getString("EnableAdMob", "");
        if (enableAdMob.equals("T")) {

            // Ads are shown to students only
            if (appUtils.preferences.getString("UserCategory", "").equals("STUDENT")) {
                appUtils.loadAdMob(this);
            }
        }

        try {
            // Each entry needs all seven string keys. A missing key or malformed JSON throws,
            // which leaves the screen through onBackPressed. Entries parsed before the failure
            // stay in students, and filterStudents still runs afterwards.
            JSONObject json = new JSONObject(ClassroomUtils.notificationsJson);
            JSONArray jsonArray = json.getJSONArray("TheList");
            students.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Student student = new Student();

                student.regNumber = jsonObject.getString("RegNumber");
                student.pin = jsonObject.getString("PIN");
                student.surname = jsonObject.getString("Surname");
                student.otherNames = jsonObject.getString("OtherNames");
                student.gender = jsonObject.getString("Gender");
                student.phoneNo = jsonObject.getString("PhoneNo");
                student.image = jsonObject.getString("Image");

                students.add(student);
            }
        } catch (Exception e) {
            onBackPressed();
        }

        filterStudents();
    }

    public final void filterStudents() {
        // The lower-cased, trimmed query is searched for in the registration number, surname and
        // other names joined by spaces. For example, "2021" keeps every student whose registration
        // number contains it.
        String query = searchField.getText().toString().toLowerCase().trim();
        filteredStudents.clear();

        // An empty or all-space query shows every student.
        if (query.isEmpty()) {
            filteredStudents.addAll(students);
        } else {
            for (Student student : students) {
                String fullName = student.regNumber + " " + student.surname + " " + student.otherNames;
                if (fullName.toLowerCase().contains(query)) {
                    filteredStudents.add(student);
                }
            }
        }

        int count = filteredStudents.size();

        // Initialize the arrays with the same size as the filtered list
        regNumbers = new String[count];
        pins = new String[count];
        surnames = new String[count];
        fullNames = new String[count];
        genders = new String[count];
        phoneNumbers = new String[count];

        // Fill the arrays from the filtered list
        for (int i = 0; i < filteredStudents.size(); i++) {
            regNumbers[i] = filteredStudents.get(i).regNumber;
            pins[i] = filteredStudents.get(i).pin;
            surnames[i] = filteredStudents.get(i).surname;
            fullNames[i] = filteredStudents.get(i).getFullName();
            genders[i] = filteredStudents.get(i).gender;
            phoneNumbers[i] = filteredStudents.get(i).phoneNo;
        }

        // The adapter is backed by regNumbers, so its row count equals count, and getView reads
        // the other arrays at the same position.
        StudentsAdapter adapter = new StudentsAdapter(this);
        listView.setAdapter(adapter);

        // Update footer
        footerText.setText(" Total of Students - " + count);
    }

    /**
     * One JSON entry. getFullName gives the surname followed by the other names, as each row
     * shows.
     */
    public class Student {
        public String regNumber;
        public String pin;
        public String surname;
        public String otherNames;
        public String gender;
        public String phoneNo;
        public String image;

        public String getFullName() {
            return surname + " " + otherNames;
        }
    }

    public class StudentsAdapter extends ArrayAdapter<String> {
        public final Activity activity;
        public final StudentsList studentsList = StudentsList.this;

        public StudentsAdapter(Activity activity) {
            // regNumbers is read at construction, so filterStudents fills the arrays before
            // creating the adapter.
            super(activity, R.layout.students_view_item, regNumbers);
            this.activity = activity;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // A fresh row is inflated on each call, so lyOthers starts from the layout's default
            // and only needs to be made visible for ADMIN.
            View rowView = inflater.inflate(R.layout.students_view_item, null, true);
            ImageView avatar = (ImageView) rowView.findViewById(R.id.Avatar);
            TextView RegNumber = (TextView) rowView.findViewById(R.id.RegNumber);
            TextView PIN = (TextView) rowView.findViewById(R.id.PIN);
            TextView FullName = (TextView) rowView.findViewById(R.id.FullName);
            TextView Gender = (TextView) rowView.findViewById(R.id.Gender);
            TextView PhoneNo = (TextView) rowView.findViewById(R.id.PhoneNo);
            TextView SubjIcon = (TextView) rowView.findViewById(R.id.SubjIcon);
            LinearLayout lyOthers = (LinearLayout) rowView.findViewById(R.id.lyOthers);

            if (appUtils.preferences.getString("UserCategory", "").equals("ADMIN")) {
                lyOthers.setVisibility(View.VISIBLE);
            }
            SubjIcon.setOnClickListener(new StudentMenuClickListener(this, position));

            // The row number is one-based, so position 0 becomes "1" before padding.
            int count = position + 1;
            String icount = String.valueOf(count);
            String scount = appUtils.padString(icount, 2, '0', true);

            RegNumber.setText("Matric No: " + regNumbers[position]);
            PIN.setText("PIN: " + pins[position]);
            FullName.setText(scount + " " + fullNames[position]);
            Gender.setText("Gender: " + genders[position]);
            PhoneNo.setText("Phone No: " + phoneNumbers[position]);

            // Get the avatar image URL
            String fullName = surnames[position] + "@" + regNumbers[position];
            String gravatarUrl = ClassroomUtils.getGravatarUrl(fullName);
            com.bumptech.glide.Glide.with(activity)
                    .load(gravatarUrl)
                    .circleCrop()
                    .into(avatar);

            // Row background
            int backColor = Color.rgb(255, 255, 255);
            int color = Color.rgb(213, 229, 241);
            // Even positions (the 1st, 3rd, 5th rows) get the light blue tint and odd ones stay
            // white, which stripes the list.
            if ((position % 2) == 0) backColor = color;
            rowView.setBackgroundColor(backColor);
            return rowView;
        }
    }

    public final void updateRoomStatus(String status) {
        bottomSheet.dismiss();
        // Show progressbar to the user
        progressDialog = new ProgressDialog(this);
        // FLAG_SECURE keeps the dialog's contents out of screenshots and the recent-apps preview.
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        progressDialog.setIndeterminate(true);
        // Not cancellable, so the user can't back out while the update runs.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Updating Room Status...");
        progressDialog.show();

        RoomStatusUpdateCallback callback = new RoomStatusUpdateCallback(this, status);
        // The status travels with the callback, which runs once the enableNetwork task completes.
        firestore.enableNetwork().addOnCompleteListener(callback);
    }


    public final void openActivity(Class<?> activityClass) {
        Intent intent = new Intent(getApplicationContext(), activityClass);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // Closing this screen after starting the target means back from there doesn't return here.
        finish();
    }
}
