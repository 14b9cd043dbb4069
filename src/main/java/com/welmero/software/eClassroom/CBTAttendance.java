/*
 * Shows one subject's students, parsed from the JSON in ClassroomUtils.notificationsJson, as a
 * searchable list whose check boxes hold attendance ticks. onCreate parses every entry into
 * students and then calls applyFilter, which chooses the rows matching the search text and
 * rebuilds the parallel arrays and the adapter. The adapter's constructor builds the checked
 * array, and each getView call draws one row and recounts the ticks into the footer through
 * updateTotal. A long press records the chosen student in selectedIndex and selectedRegNumber,
 * which sendRequest later posts to the assessments endpoint with a request id taken from
 * ClassroomUtils.userRole.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.callbacks.ActionClickListener;
import app.callbacks.ActivityClickListener;
import app.callbacks.AppUtils;
import app.callbacks.AttendanceDialogClickListener;
import app.callbacks.ClickActionListener;
import app.callbacks.ClickActions;
import app.callbacks.DeselectAllClickListener;
import app.callbacks.DialogClickListener;
import app.callbacks.DismissClickListener;
import app.callbacks.GenerateAccessPinClickListener;
import app.callbacks.MultiActionClickListener2;
import app.callbacks.MultiCallbackListener;

import app.state.ClassroomUtils;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The arrays regNumbers, pins, fullNames, statuses and checked are parallel: index i in each
 * describes list row i, and applyFilter and the adapter constructor rebuild them together whenever
 * the filter changes.
 */
public class CBTAttendance extends BaseActivity
{
    /**
     * Passed to the select-all button's listener as its mode argument.
     */
    public static final int DEFAULT_MODE = 0;
    public View rootView;
    public EditText searchEdit;
    public ListView listView;
    public TextView footer;
    public AppUtils prefs;
    public AttendanceAdapter adapter;
    public Vibrator vibrator;
    /**
     * Filled and set as the row's tag in getView, but getView inflates a fresh row on every call
     * and never reads the tag back.
     */
    public static class ViewHolder
    {
        public TextView nameView;
        public TextView regNumberView;
        public TextView pinView;
        public CheckBox checkBox;
    }
    /**
     * One parsed student; status is "T" for ticked or present and "F" otherwise.
     */
    public class StudentRow
    {
        public String regNumber;
        public String pin;
        public String fullNames;
        public String status;
    }
    /**
     * Every parsed student, in JSON order; cleared before parsing so it holds only the current
     * payload.
     */
    public List<StudentRow> students = new ArrayList();
    /**
     * Holds the same StudentRow objects as students, not copies, so a status written through this
     * list also changes the full list.
     */
    public List<StudentRow> filteredStudents = new ArrayList();
    /**
     * Filled from filteredStudents by applyFilter, so an index is a position in the visible list,
     * not in students.
     */
    public String[] regNumbers;
    public String[] pins;
    public String[] fullNames;
    public String[] statuses;
    /**
     * Null until the first adapter is built; its length always equals the number of visible rows.
     */
    public boolean[] checked;
    /**
     * Set by a long press and read by sendRequest as the StudentID; it stays null until the first
     * long press.
     */
    public int selectedIndex;
    public String selectedRegNumber;
    /**
     * Must be filled before sendRequest runs with the SAVE_ATTENDANCE role, because that branch
     * joins both lists.
     */
    public ArrayList<String> regList;
    public ArrayList<String> pinList;
    /**
     * Holds whichever sheet was opened last; both the long-press handler and showAssessmentSheet
     * replace it.
     */
    public BottomSheetDialog bottomSheet;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CBTAttendance.this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attendance_view);
        prefs = new AppUtils(getApplicationContext());
        ClassroomUtils.init(getApplicationContext());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The decor view's root serves as the anchor view for snackbars shown on errors.
        rootView = getWindow().getDecorView().getRootView();

        ((TextView) findViewById(R.id.titlebar)).setText(ClassroomUtils.subjectCode + " Attendance");
        ImageView infoBtn = findViewById(R.id.info);
        infoBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_white_48dp));

        FloatingActionMenu fbMenus = findViewById(R.id.fb_menu);
        FloatingActionButton btnSelectAll = findViewById(R.id.fb_CheckAll);
        FloatingActionButton btnDeselectAll = findViewById(R.id.fb_UnCheckAll);
        FloatingActionButton btnAssignPin = findViewById(R.id.fb_AssignPIN);

        btnSelectAll.setOnClickListener(new MultiActionClickListener2(this, fbMenus, DEFAULT_MODE));
        btnDeselectAll.setOnClickListener(new DeselectAllClickListener(this, fbMenus));
        btnAssignPin.setOnClickListener(new GenerateAccessPinClickListener(this, fbMenus));

        searchEdit = findViewById(R.id.edtSearch);
        searchEdit.addTextChangedListener(new TextWatcher()
        {
            // Runs after the adapter was detached in beforeTextChanged, so each keystroke rebuilds
            // the rows from scratch.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                applyFilter();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                listView.setAdapter(null);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        footer = findViewById(R.id.footer);
        footer.setText("  Ready...");

        listView = findViewById(R.id.TheList);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes the filtered arrays, so it maps straight into regNumbers and
                // fullNames for the row pressed.
                selectedIndex = position;
                selectedRegNumber = regNumbers[selectedIndex];

                bottomSheet = new BottomSheetDialog(CBTAttendance.this);
                // FLAG_SECURE keeps the sheet, which shows a student's name, out of screenshots
                // and non-secure displays.
                bottomSheet.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                );
                bottomSheet.setContentView(R.layout.bottom_sheet_attendance);
                // The sheet cannot be dismissed by touching outside it or by the back key; only
                // its buttons, such as btn_close, close it.
                bottomSheet.setCanceledOnTouchOutside(false);
                bottomSheet.setCancelable(false);

                TextView owner = bottomSheet.findViewById(R.id.Owner);
                owner.setText(fullNames[selectedIndex]);

                LinearLayout btnUnlock = bottomSheet.findViewById(R.id.btnUnLockLogin);
                LinearLayout btnCancel = bottomSheet.findViewById(R.id.btnCancelAssessment);

                btnUnlock.setOnClickListener(new ActionClickListener(CBTAttendance.this, 1));
                btnCancel.setOnClickListener(new ClickActions(CBTAttendance.this, 0));

                bottomSheet.findViewById(R.id.btn_close)
                    .setOnClickListener(new DismissClickListener(CBTAttendance.this, 1));

                bottomSheet.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        infoBtn.setOnClickListener(new ActivityClickListener(CBTAttendance.this, 1));

        try
        {
            // Each entry must have RegNumber, PIN, FullNames and isPresent; a missing key throws
            // and lands in the catch below.
            JSONObject json = new JSONObject(ClassroomUtils.notificationsJson);
            JSONArray studentArray = json.getJSONArray("TheList");
            students.clear();

            for (int i = 0; i < studentArray.length(); i++)
            {
                JSONObject obj = studentArray.getJSONObject(i);
                StudentRow row = new StudentRow();
                row.regNumber = obj.getString("RegNumber");
                row.pin = obj.getString("PIN");
                row.fullNames = obj.getString("FullNames");
                row.status = "T";

                // getString turns a JSON null into the text "null", so an entry with "isPresent":
                // null gets "F" while any other value, even "0", stays "T".
                if (obj.getString("isPresent").equals("null"))
                {
                    row.status = "F";
                }

                students.add(row);
            }
        }
        catch (Exception e)
        {
            // After a parse error the error message is shown and the screen goes back to the
            // lecturers' menu, which finishes this activity.
            ClassroomUtils.showSnackbarWithAction(rootView, footer, e.getMessage());
            openActivity(MenuLecturers.class);
        }

        // Also runs after a parse failure, listing whatever rows were parsed before the error.
        applyFilter();
    }

    public final void applyFilter()
    {
        // Matching is case-insensitive and ignores leading and trailing spaces, so "  ADE "
        // searches as "ade".
        String query = searchEdit.getText().toString().toLowerCase().trim();
        // The ticks of the list shown so far go back to their students, so a new search keeps them.
        for (int i = 0; checked != null && i < checked.length; i++)
        {
            filteredStudents.get(i).status = checked[i] ? "T" : "F";
        }
        // Cleared only after the ticks were written back, because that loop reads rows through
        // filteredStudents.
        filteredStudents.clear();

        if (query.isEmpty())
        {
            filteredStudents.addAll(students);
        }
        else
        {
            for (StudentRow student : students)
            {
                // Reg number and name are searched as one string, so "cs/001 ade" matches a
                // student with reg number "CS/001" named "Adeola", and a query spanning both
                // fields also matches.
                String searchableText = (student.regNumber + " " + student.fullNames).toLowerCase();

                if (searchableText.contains(query))
                {
                    filteredStudents.add(student);
                }
            }
        }

        int size = filteredStudents.size();

        // Sized to the match count; with no matches all arrays are empty and the list shows
        // nothing.
        regNumbers = new String[size];
        pins = new String[size];
        fullNames = new String[size];
        statuses = new String[size];

        for (int i = 0; i < filteredStudents.size(); i++)
        {
            regNumbers[i] = filteredStudents.get(i).regNumber;
            pins[i] = filteredStudents.get(i).pin;
            fullNames[i] = filteredStudents.get(i).fullNames;
            statuses[i] = filteredStudents.get(i).status;
        }

        // The constructor ticks the students marked present, whether their rows are drawn or not.
        adapter = new AttendanceAdapter(this);
        // Replacing the adapter discards every drawn row, so the checked array rebuilt by the new
        // adapter is the only tick state left.
        listView.setAdapter(adapter);

        // Posted so it runs once the list has taken the new adapter: it jumps to the last row and
        // then back to the first, leaving the list at the top.
        listView.post(new Runnable()
        {
            @Override
            public void run()
            {
                listView.setSelection(listView.getCount() - 1);
                listView.setSelection(0);
            }
        });

        // Shows the number of matching rows; updateTotal overwrites this text as soon as any row
        // is drawn.
        footer.setText(" Total of Students - " + size);
    }

    /**
     * Backed by regNumbers, so the row count equals the length of the filtered arrays.
     */
    public class AttendanceAdapter extends ArrayAdapter<String>
    {
        public final Activity activity;
        public final CBTAttendance attendance = CBTAttendance.this;
        /**
         * Points to the row most recently returned by getView.
         */
        public View rowView;

        public AttendanceAdapter(Activity activity)
        {
            // regNumbers and statuses must already hold the current filter's values, so this
            // adapter is built only after applyFilter has filled them.
            super(activity, R.layout.attendance_view_item, regNumbers);
            this.activity = activity;
            checked = new boolean[regNumbers.length];
            for (int i = 0; i < checked.length; i++)
            {
                checked[i] = statuses[i].equals("T");
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is not reused, so no state
            // carries over between rows.
            rowView = activity.getLayoutInflater().inflate(R.layout.attendance_view_item, null, true);
            ViewHolder holder = new ViewHolder();

            holder.regNumberView = rowView.findViewById(R.id.RegNumber);
            holder.pinView = rowView.findViewById(R.id.PIN);
            holder.nameView = rowView.findViewById(R.id.FullName);
            holder.checkBox = rowView.findViewById(R.id.chRegister);

            // Each box gets a listener bound to its own position, so a click reaches the checked
            // entry for that row.
            holder.checkBox.setOnClickListener(new ClickActionListener(this, position, 0));
            rowView.setTag(holder);

            // The label is one-based, so position 0 is shown as row 1.
            String idx = prefs.padString(String.valueOf(position + 1), 2, '0', true);
            holder.nameView.setText(idx + "| " + fullNames[position]);
            holder.regNumberView.setText(Html.fromHtml("<b>Matric. No:</b> " + regNumbers[position]));
            holder.pinView.setText(Html.fromHtml("<b>Access PIN:</b> " + pins[position]));

            // A student already marked present is pre-checked once; the status is then consumed
            if (statuses[position].equals("T"))
            {
                // Without consuming the status, scrolling the row back into view would re-tick a
                // box the user had cleared. applyFilter restores it from students, which keep the
                // ticks, so a new search pre-checks the ticked students again.
                statuses[position] = "F";
                holder.checkBox.setEnabled(true);
                checked[position] = true;
            }

            // checked is the source of truth for the box, so a row scrolled back into view shows
            // the tick the user last left.
            holder.checkBox.setChecked(checked[position]);

            // Even positions, the first row included, get a light blue background and odd ones
            // white, which stripes the list.
            if (position % 2 == 0)
            {
                rowView.setBackgroundColor(Color.rgb(213, 229, 241));
            }
            else
            {
                rowView.setBackgroundColor(Color.rgb(255, 255, 255));
            }

            updateTotal();
            return rowView;
        }
    }

    /**
     * Called from each getView, so the footer is recounted whenever a row is drawn.
     */
    public final void updateTotal()
    {
        int selectedCount = 0;

        for (int i = 0; i < checked.length; i++)
        {
            if (checked[i])
            {
                selectedCount++;
            }
        }

        // Counts only the visible rows: with 3 of 10 matching rows ticked the footer reads " Total
        // of Students 3 of 10 Registered".
        footer.setText(" Total of Students " + selectedCount + " of " + fullNames.length + " Registered");
    }

    /**
     * The role in ClassroomUtils.userRole decides which inputs the sheet shows; the semester and
     * subject inputs are hidden for every role.
     */
    public final void showAssessmentSheet(String title)
    {
        String[] testTypes = {"1st Test", "2nd Test", "Exam"};
        bottomSheet = new BottomSheetDialog(CBTAttendance.this);
        bottomSheet.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        bottomSheet.setContentView(R.layout.bottom_sheet_assessment);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);

        EditText regNumber;
        Spinner category;
        TextView menuTitle = bottomSheet.findViewById(R.id.MenuTitle);
        menuTitle.setText(title);
        bottomSheet.findViewById(R.id.txtSelectSemester).setVisibility(View.GONE);
        bottomSheet.findViewById(R.id.spinSubject).setVisibility(View.GONE);
        category = bottomSheet.findViewById(R.id.spinCategory);
        regNumber = bottomSheet.findViewById(R.id.RegNumber);

        // For exam PINs only the reg number field stays, unlabelled and hinted, and the category
        // choice is hidden.
        if (ClassroomUtils.userRole.equals("ASSIGN_EXAMPIN"))
        {
            bottomSheet.findViewById(R.id.txtCategory).setVisibility(View.GONE);
            category.setVisibility(View.GONE);
            bottomSheet.findViewById(R.id.txtRegNumber).setVisibility(View.GONE);
            regNumber.setHint("Assign Default...");
        }
        else if (ClassroomUtils.userRole.equals("CANCEL_TEST_SCORES"))
        {
            // For cancelling scores the category spinner offers the three test types and the reg
            // number field is hidden; any other role keeps both inputs and the spinner gets no
            // items.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, testTypes);
            category.setAdapter(adapter);
            bottomSheet.findViewById(R.id.txtRegNumber).setVisibility(View.GONE);
            regNumber.setVisibility(View.GONE);
        }

        Button btnLeft = bottomSheet.findViewById(R.id.btnLeft);
        Button btnRight = bottomSheet.findViewById(R.id.btnRight);

        btnLeft.setOnClickListener(new DialogClickListener(this, 1));
        // The right button's listener receives the two inputs so it can read what was entered.
        btnRight.setOnClickListener(new AttendanceDialogClickListener(this, regNumber, category));
        bottomSheet.show();
    }

    /**
     * The current activity is finished after starting the target, so leaving never stacks another
     * copy of this screen.
     */
    public final void openActivity(Class<?> className)
    {
        startActivity(new Intent(getApplicationContext(), className));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    /**
     * data supplies role-specific values: the ASSIGN_EXAMPIN and CANCEL_TEST_SCORES roles read
     * data[0], so calling them with no argument throws ArrayIndexOutOfBoundsException.
     */
    public final void sendRequest(String... data)
    {
        Map<String, List<String>> params = new HashMap();
        // Every value is a one-element list; stored preferences that are missing are sent as empty
        // strings.
        params.put("reqID", Arrays.asList(ClassroomUtils.userRole));
        params.put("StudentID", Arrays.asList(selectedRegNumber));
        params.put("RegNumber", Arrays.asList(prefs.preferences.getString("RegNumber", "")));
        params.put("UserCategory", Arrays.asList(prefs.preferences.getString("UserCategory", "")));
        params.put("Semester", Arrays.asList(prefs.preferences.getString("Semester", "")));
        params.put("Session", Arrays.asList(prefs.preferences.getString("Session", "")));
        params.put("SubjCode", Arrays.asList(ClassroomUtils.subjectCode));
        params.put("CosCode", Arrays.asList(ClassroomUtils.yearCode));
        params.put("ProgCode", Arrays.asList(ClassroomUtils.gradeCode));
        params.put("Mode", Arrays.asList(ClassroomUtils.studyMode));
        params.put("Level", Arrays.asList(ClassroomUtils.level));

        if (ClassroomUtils.userRole.equals("SAVE_ATTENDANCE"))
        {
            // Each list is sent as one quoted string: reg numbers "A1" and "B2" become
            // "'A1','B2'", and an empty list becomes "''".
            String quotedRegNumbers = "'" + TextUtils.join("','", regList) + "'";
            String quotedPins = "'" + TextUtils.join("','", pinList) + "'";
            params.put("TheList", Arrays.asList(quotedRegNumbers));
            params.put("ThePIN", Arrays.asList(quotedPins));
        }

        else if (ClassroomUtils.userRole.equals("ASSIGN_EXAMPIN"))
        {
            // data[0] is sent as the PIN for the student picked by the last long press.
            params.put("PIN", Arrays.asList(data[0]));
        }

        else if (ClassroomUtils.userRole.equals("CANCEL_TEST_SCORES"))
        {
            // put replaces the study mode set above, so this role always sends Mode as
            // "ONE_BY_ONE".
            params.put("TestCategory", Arrays.asList(data[0]));
            params.put("Mode", Arrays.asList("ONE_BY_ONE"));
        }

        // The result of the call is handled by the MultiCallbackListener passed in.
        HttpHelper.post(CBTAttendance.this, ClassroomUtils.assessmentsEndpoint, "Connecting to Server...", params, true, new MultiCallbackListener(this, 0));
    }

    /**
     * Back leaves for the lecturers' menu and finishes this screen instead of returning to
     * whatever screen opened it.
     */
    @Override
    public void onBackPressed()
    {
        openActivity(MenuLecturers.class);
    }
}
