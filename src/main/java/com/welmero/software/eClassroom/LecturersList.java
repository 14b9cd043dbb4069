/*
 * Lists lecturer accounts, filtered by course and by search text. onCreate reads course names and
 * codes from the stored jsonSplashData into the spinner, and reads lecturer records from
 * ClassroomUtils.notificationsJson into lecturers; any parse failure leaves the screen through
 * onBackPressed. Each search edit or spinner selection calls applyFilter, which rebuilds
 * filteredLecturers and the parallel arrays lecturerIds, pins, fullNames, phoneNumbers and
 * courseCodes, then attaches a new LecturerAdapter. The adapter reads those arrays by row
 * position, and each row's icon opens a bottom sheet whose actions depend on selectedPosition and
 * selectedId being set just before.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import base.BaseActivity;

import app.callbacks.ActivityClickListener;
import app.callbacks.AppUtils;
import app.callbacks.MultiActionClickListener;

import app.state.ClassroomUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LecturersList extends  BaseActivity
{
    public static final int DEFAULT_VALUE;

    static
    {
        DEFAULT_VALUE = 0;
    }

    /**
     * Its row count is the length of lecturerIds when it is built, and getView also indexes pins,
     * fullNames and phoneNumbers, which applyFilter fills to the same length and order.
     */
    public class LecturerAdapter extends ArrayAdapter<String>
    {
        public final Activity activity;

        public LecturerAdapter(Activity activity)
        {
            super(activity, R.layout.students_view_item, lecturerIds);
            this.activity = activity;
        }

        @Override
        public View getView(final int position, View subView, ViewGroup parent)
        {
            // A new row is inflated on every call and subView is ignored, so no recycled view can
            // carry text or listeners over from another position.
            View theView = activity.getLayoutInflater().inflate(R.layout.students_view_item, null, true);
            ImageView Avatar = (ImageView) theView.findViewById(R.id.Avatar);

            TextView RegNumber = (TextView) theView.findViewById(R.id.RegNumber);
            TextView tvPIN = (TextView) theView.findViewById(R.id.PIN);
            TextView FullName = (TextView) theView.findViewById(R.id.FullName);
            TextView PhoneNo = (TextView) theView.findViewById(R.id.PhoneNo);

            // The row reuses the students item layout, and its Gender view has no lecturer data to
            // show.
            View Gender = theView.findViewById(R.id.Gender);
            Gender.setVisibility(View.GONE);

            TextView SubjIcon = (TextView) theView.findViewById(R.id.SubjIcon);

            LinearLayout lyOthers = (LinearLayout) theView.findViewById(R.id.lyOthers);
            // Only a category exactly equal to ADMIN reveals lyOthers, while the bottom sheet
            // below checks with contains.
            if (prefsHelper.preferences.getString("UserCategory","").equals("ADMIN"))
            { lyOthers.setVisibility(View.VISIBLE); }

            SubjIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The selection is stored on the activity, because the activity and a number
                    // are all that the listeners built below receive.
                    selectedPosition = position;
                    // A row position is also an index into filteredLecturers, since applyFilter
                    // builds the adapter's arrays from that list in the same order.
                    selectedId = filteredLecturers.get(selectedPosition).lecturerId;

                    bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(LecturersList.this);
                    // FLAG_SECURE keeps the sheet's contents out of screenshots and off non-secure
                    // displays.
                    bottomSheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    bottomSheet.setContentView(R.layout.bottom_sheet_studentslist_menu);
                    // With both outside taps and back disabled, the sheet closes only through its
                    // own buttons.
                    bottomSheet.setCanceledOnTouchOutside(false);
                    bottomSheet.setCancelable(false);

                    TextView tvAcctOwner = (TextView) bottomSheet.findViewById(R.id.Owner);
                    tvAcctOwner.setText(filteredLecturers.get(selectedPosition).fullName);

                    LinearLayout btnShowProfile = (LinearLayout) bottomSheet.findViewById(R.id.btnShowProfile);
                    LinearLayout btnMuteAccount = (LinearLayout) bottomSheet.findViewById(R.id.btnMuteAccount);
                    LinearLayout btnUnMuteAccount = (LinearLayout) bottomSheet.findViewById(R.id.btnUnMuteAccount);
                    LinearLayout btnLoginToAccount = (LinearLayout) bottomSheet.findViewById(R.id.btnLoginToAccount);

                    // For an ADMIN category the profile and mute actions are hidden and only the
                    // login-to-account action is shown; other categories keep the layout's default
                    // visibility.
                    if (prefsHelper.preferences.getString("UserCategory","").contains("ADMIN"))
                    {
                        btnShowProfile.setVisibility(View.GONE);
                        btnMuteAccount.setVisibility(View.GONE);
                        btnUnMuteAccount.setVisibility(View.GONE);
                        btnLoginToAccount.setVisibility(View.VISIBLE);
                    }

                    btnLoginToAccount.setOnClickListener(new MultiActionClickListener(LecturersList.this,
                            4));
                    bottomSheet.findViewById(R.id.btn_close).setOnClickListener(new ActivityClickListener(LecturersList.this,
                            5));

                    bottomSheet.show();
                }
            });

            // Numbering shown to the user starts at 1, so position 0 is labelled from 1 before
            // padString is applied with width 2 and fill '0'.
            final int consPosition = position + 1;
            String ListPosition = String.valueOf(consPosition);
            ListPosition = prefsHelper.padString(ListPosition, 2, '0', true);

            RegNumber.setText("Lecturer ID: " + lecturerIds[position]);
            tvPIN.setText("PIN: " + pins[position]);
            FullName.setText(ListPosition + " " + fullNames[position]);
            PhoneNo.setText("Phone No: " + phoneNumbers[position]);

            //Avatar image
            String Avatarid = fullNames[position] + "@" + lecturerIds[position];
            // The avatar key joins the name and the ID as NAME@ID, so two lecturers with the same
            // name still give different keys.
            String Gravatar = ClassroomUtils.getGravatarUrl(Avatarid);
            com.bumptech.glide.Glide.with(activity).load(Gravatar).circleCrop().into(Avatar);

            // Even positions get a light blue background and odd ones white, which stripes the
            // list.
            theView.setBackgroundColor(position % 2 == 0 ? Color.rgb(213,229,241) : Color.rgb(255,255,255));

            return theView;
        }
    }

    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public EditText searchField;
    public ListView listView;
    public TextView footer;
    public Spinner courseSpinner;

    public String[] lecturerIds;
    public String[] pins;
    public String[] fullNames;
    public String[] phoneNumbers;
    public String[] courseCodes;

    public String[] courseCodeList;
    public String[] courseNames;

    /**
     * Holds every record loaded in onCreate; applyFilter only reads it.
     */
    public List<LecturerRecord> lecturers = new ArrayList<>();
    /**
     * Holds the current matches; applyFilter clears and refills it, and the row click handler
     * looks up the tapped record here.
     */
    public List<LecturerRecord> filteredLecturers = new ArrayList<>();

    public AppUtils prefsHelper;
    public View rootView;
    public Vibrator vibrator;
    /**
     * Set together with selectedId when a row's icon is tapped.
     */
    public int selectedPosition;
    public String selectedId;

    @Override
    public void onBackPressed()
    {
        // Back always returns to AdminActivity instead of the previous screen, and finish drops
        // this screen from the stack.
        Intent menuScreen = new Intent(getApplicationContext(), AdminActivity.class);
        startActivity(menuScreen);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE); setContentView(R.layout.activity_lecturers_view);

        prefsHelper = new AppUtils(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();

        TextView tvTitleBar = (TextView) findViewById(R.id.titlebar);
        tvTitleBar.setText("Lecturers Account Management");

        courseSpinner = (Spinner) findViewById(R.id.spinCourse);
        searchField = (EditText) findViewById(R.id.edtSearch);

        footer = (TextView) findViewById(R.id.footer);
        footer.setText("  Ready...");

        listView = (ListView) findViewById(R.id.TheList);

        searchField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter is detached before each edit, because applyFilter attaches a new one
                // only when something matches.
                listView.setAdapter(null);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                applyFilter(LecturersList.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Android fires onItemSelected once the spinner gets its adapter, so this listener also
        // produces the first filtered list.
        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyFilter(LecturersList.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        try
        {
            // A missing or unparsable stored value throws here, and the catch below then leaves
            // the screen.
            JSONObject jsonSplashData = new JSONObject(prefsHelper.preferences.getString("jsonSplashData", ""));
            JSONArray Courses = jsonSplashData.getJSONArray("Courses");
            if (Courses.length() > 0)
            {
                courseNames = new String[Courses.length()];
                courseCodeList = new String[Courses.length()];

                // Names and codes are filled at the same index, so spinner position c maps to
                // courseCodeList[c] in applyFilter.
                for (int c = 0; c < Courses.length(); c++)
                {
                    JSONObject findCourse = Courses.getJSONObject(c);
                    courseNames[c] = findCourse.getString("CosName");
                    courseCodeList[c] = findCourse.getString("CosCode");
                }
            }

            JSONObject jsonObject = new JSONObject(ClassroomUtils.notificationsJson);
            JSONArray TheList = jsonObject.getJSONArray("TheList");
            lecturers.clear();

            for (int f = 0; f < TheList.length(); f++)
            {
                LecturerRecord d_recsLocal = new LecturerRecord();

                JSONObject Rec = TheList.getJSONObject(f);
                d_recsLocal.lecturerId = Rec.getString("LecturerID");
                d_recsLocal.pin = Rec.getString("PIN");
                // Names are stored in upper case; the search lowercases both sides, so matching
                // ignores case.
                d_recsLocal.fullName = Rec.getString("Names").toUpperCase();
                d_recsLocal.phoneNo = Rec.getString("PhoneNo");
                d_recsLocal.courseCode = Rec.getString("CosCode");

                lecturers.add(d_recsLocal);
            }

            // The spinner shows only names, and applyFilter turns the chosen position back into a
            // code.
            ArrayAdapter ad = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, courseNames);
            courseSpinner.setAdapter(ad);
        }
        catch (Exception ex)
        {
            // Any failure while reading courses or lecturers sends the user back to AdminActivity.
            onBackPressed();
        }
    }

    // Shows the lecturers of the selected course whose ID or name contains the search text
    public static void applyFilter(LecturersList objActivity)
    {
        final String SearchText = objActivity.searchField.getText().toString().toLowerCase().trim();

        // For an ArrayAdapter the item id equals the position, so it can index courseCodeList
        // directly.
        final int spinIndex = (int) objActivity.courseSpinner.getSelectedItemId();
        final String selectedCourse = objActivity.courseCodeList[spinIndex];

        objActivity.filteredLecturers.clear();
        // Clearing first ensures that, when nothing matches, no list from an earlier filter stays
        // on screen.
        objActivity.listView.setAdapter(null);

        for (LecturerRecord record : objActivity.lecturers)
        {
            // The ID and name are matched as one string, so searching "l00" matches ID "L001"
            // through "l001 name"; an empty search matches everyone, leaving the exact course code
            // as the only filter.
            if ((record.lecturerId + " " + record.fullName).toLowerCase().contains(SearchText) && (record.courseCode.equals(selectedCourse)))
            {
                objActivity.filteredLecturers.add(record);
            }
        }

        final int theSize = objActivity.filteredLecturers.size();

        // With no matches no adapter is attached, so the list stays empty and only the footer
        // count changes.
        if (theSize > 0)
        {
            objActivity.lecturerIds = new String[theSize];
            objActivity.pins = new String[theSize];
            objActivity.fullNames = new String[theSize];
            objActivity.phoneNumbers = new String[theSize];
            objActivity.courseCodes = new String[theSize];

            for (int j = 0; j < objActivity.filteredLecturers.size(); j++)
            {
                objActivity.lecturerIds[j] = objActivity.filteredLecturers.get(j).lecturerId;
                objActivity.pins[j] = objActivity.filteredLecturers.get(j).pin;
                objActivity.fullNames[j] = objActivity.filteredLecturers.get(j).fullName;
                objActivity.phoneNumbers[j] = objActivity.filteredLecturers.get(j).phoneNo;
                objActivity.courseCodes[j] = objActivity.filteredLecturers.get(j).courseCode;
            }

            // The adapter is an inner class, so it needs objActivity as its enclosing instance,
            // and it is built after the arrays because its constructor takes lecturerIds.
            LecturersList.LecturerAdapter adapter = objActivity.new LecturerAdapter(objActivity);
            objActivity.listView.setAdapter(adapter);
        }

        // Shows the match count, for example "Total of Lecturers - 3", including 0 when nothing
        // matches.
        objActivity.footer.setText(" Total of Lecturers - " + theSize);
    }

    /**
     * One entry from TheList, copied field by field in onCreate.
     */
    public class LecturerRecord
    {
        public String lecturerId;       //  - lecturerId
        public String pin;              //  - pin
        public String fullName;         //  - full name
        public String phoneNo;          //  - phoneNo
        public String courseCode;       //  - Lecturer course code
    }
}
