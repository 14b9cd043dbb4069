/*
 * Shows an exam attendance list for a lecturer. onCreate parses student records from the JSON text
 * left in ClassroomUtils.notificationsJson, builds a course spinner from the distinct course
 * labels, and wires the search box and spinner to filterStudents. filterStudents rebuilds the
 * filtered list and three parallel arrays that StudentAdapter reads by row position, so the arrays
 * must be refilled before each new adapter is set. Leaving the screen, by back key or on a parsing
 * failure, returns to the lecturer menu.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import base.BaseActivity;
import app.callbacks.AppUtils;
import app.state.ClassroomUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CBEAttendance extends BaseActivity {
	public AppUtils preferences;
	public View rootView;
	public String[] subjectCodes;
	public TextView footer;
	public Spinner courseSpinner;
	public EditText searchInput;
	/**
	 * regNumbers, pins and fullNames run in parallel with filteredStudents, and regNumbers also
	 * gives the adapter its row count; subjectLabels first holds every record's label, then only
	 * the distinct ones.
	 */
	public String[] regNumbers, pins, fullNames, subjectLabels;
	public ListView resultsList;
	/**
	 * allStudents holds every parsed record; filteredStudents holds the subset currently shown.
	 */
	public List<Student> allStudents = new ArrayList<>();
	public List<Student> filteredStudents = new ArrayList<>();
	public AdView adView;


	@Override
	public void onBackPressed() {
		// Back starts the lecturer menu afresh, then finishes this screen.
		startActivity(new Intent(getApplicationContext(), MenuLecturers.class));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		finish();
	}

	public static void filterStudents(CBEAttendance studentListActivity){
		// The query is lower-cased and trimmed, and the course is the label shown in the spinner.
		String query = studentListActivity.searchInput.getText().toString().toLowerCase().trim();
		String courseName = studentListActivity.courseSpinner.getSelectedItem().toString();
		studentListActivity.filteredStudents.clear();
		// The list is emptied first so that, when nothing matches, it stays blank instead of
		// showing old rows.
		studentListActivity.resultsList.setAdapter(null);

		for (Student student : studentListActivity.allStudents) {
			String fullName = student.regNumber + " " + student.fullName;
			// A student matches when "regNumber fullName", lower-cased, contains the query and the
			// course label is equal; query "12" matches "CS/12/001" anywhere, and an empty query
			// matches everyone in the course.
			if(fullName.toLowerCase().contains(query) && courseName.equals(student.subjectName)){
				studentListActivity.filteredStudents.add(student);
			}
		}

		int resultLen = studentListActivity.filteredStudents.size();
		// With zero matches the arrays keep their old contents but no adapter is set, and the
		// footer reports 0.
		if(resultLen > 0){
			studentListActivity.regNumbers = new String[resultLen];
			studentListActivity.pins = new String[resultLen];
			studentListActivity.fullNames = new String[resultLen];
			for (int index = 0; index < studentListActivity.filteredStudents.size(); index++) {
				studentListActivity.regNumbers[index] = studentListActivity.filteredStudents.get(index).regNumber;
				studentListActivity.pins[index] = studentListActivity.filteredStudents.get(index).pin;
				studentListActivity.fullNames[index] = studentListActivity.filteredStudents.get(index).fullName;
			}
			// StudentAdapter is an inner class, so it is created through the outer instance.
			StudentAdapter studentsViewAdapter = studentListActivity.new StudentAdapter(studentListActivity);
			studentListActivity.resultsList.setAdapter(studentsViewAdapter);
		}
		studentListActivity.footer.setText(" Total of Students - " + resultLen);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lecturers_view);

		preferences = new AppUtils(getApplicationContext());

		rootView = getWindow().getDecorView().getRootView();
		findViewById(R.id.info).setVisibility(View.GONE);
		((TextView)findViewById(R.id.titlebar)).setText("Examinations Attendance");
		courseSpinner = ((Spinner)findViewById(R.id.spinCourse));
		searchInput = ((EditText)findViewById(R.id.edtSearch));
		footer = ((TextView)findViewById(R.id.footer));
		footer.setText("  Ready...");
		resultsList = (ListView)findViewById(R.id.TheList);

		// The banner ad loads only when the stored EnableAdMob value is "T".
		if(preferences.preferences.getString("EnableAdMob", "").equals("T")){
			adView = (AdView) findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest.Builder adBuilder = new AdRequest.Builder();
			AdRequest adRequest = adBuilder.build();
			adView.loadAd(adRequest);
		}

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Each edit clears the list first; onTextChanged then refilters against the new
				// text.
				resultsList.setAdapter(null);
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				filterStudents(CBEAttendance.this);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// The spinner reports its first selection once it has an adapter, which fills the
				// list for the first time.
				filterStudents(CBEAttendance.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		try {
			// Expects an object with a "TheList" array whose records carry RegNumber, PIN, Names,
			// SubjCode and SubjName.
			JSONObject json = new JSONObject(ClassroomUtils.notificationsJson);
			JSONArray jsonArray = json.getJSONArray("TheList");
			subjectCodes = new String[jsonArray.length()];
			subjectLabels = new String[jsonArray.length()];
			allStudents.clear();
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonData = jsonArray.getJSONObject(index);
				Student student = new Student();
				student.regNumber = jsonData.getString("RegNumber");
				student.pin = jsonData.getString("PIN");
				student.fullName = jsonData.getString("Names");
				// Built in the same "code - name" form as the spinner labels, so the equality
				// check in filterStudents can match.
				student.subjectName = jsonData.getString("SubjCode") + " - " + jsonData.getString("SubjName");
				allStudents.add(student);

				subjectCodes[index] = jsonData.getString("SubjCode");
				subjectLabels[index] = subjectCodes[index] + " - " + jsonData.getString("SubjName");
			}
			// The HashSet drops duplicate labels, so 40 records across 2 courses give 2 spinner
			// entries, in no guaranteed order.
			Set<String> courseSet = new HashSet<>();
			courseSet.addAll(Arrays.asList(subjectLabels));
			subjectLabels = courseSet.toArray(new String[courseSet.size()]);
			ArrayAdapter<String> spinAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, subjectLabels);
			courseSpinner.setAdapter(spinAdapter);
		} catch (Exception ignored){
			// Any failure here, such as missing text or a missing key, sends the user back to the
			// lecturer menu.
			onBackPressed();
		}

	}

	/**
	 * Its row count comes from regNumbers, and getView reads the outer arrays by position, so all
	 * three must have the same length.
	 */
	public class StudentAdapter extends ArrayAdapter<String> {
		public final Activity activity;

		public StudentAdapter(Activity activity) {
			super(activity, R.layout.students_view_item, regNumbers);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View paraView, ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// A new row is inflated on every call; paraView is not reused.
			View rowView = inflater.inflate(R.layout.students_view_item, null, true);

			TextView regNumberView = (TextView) rowView.findViewById(R.id.RegNumber);
			TextView pinView = (TextView) rowView.findViewById(R.id.PIN);
			TextView fullNameView = (TextView) rowView.findViewById(R.id.FullName);

			// Rows show the PIN and lyOthers sections and hide the avatar, phone, gender and
			// subject icon.
			rowView.findViewById(R.id.PIN).setVisibility(View.VISIBLE);
			rowView.findViewById(R.id.lyOthers).setVisibility(View.VISIBLE);
			rowView.findViewById(R.id.Avatar).setVisibility(View.GONE);
			rowView.findViewById(R.id.PhoneNo).setVisibility(View.GONE);
			rowView.findViewById(R.id.Gender).setVisibility(View.GONE);
			rowView.findViewById(R.id.SubjIcon).setVisibility(View.GONE);

			StringBuilder sb = new StringBuilder();
			// One-based row number, passed through preferences.padString before the name is
			// appended.
			int labelDex = position + 1;
			fullNameView.setText(sb.append(preferences.padString(String.valueOf(labelDex), 2, '0', true)).append(" ").append(fullNames[position]).toString());
			regNumberView.setText(Html.fromHtml("<b>Matric. No:</b> " + regNumbers[position]));
			pinView.setText(Html.fromHtml("<b>Access PIN:</b> " + pins[position]));

			// Colours alternate: even positions light blue, odd positions white.
			rowView.setBackgroundColor(position % 2 == 0 ? Color.rgb(213, 229, 241) : Color.rgb(255, 255, 255));
			return rowView;
		}
	}

	/**
	 * One instance per TheList record, so a student listed under several courses appears once per
	 * course.
	 */
	public class Student {
		public String regNumber;
		public String pin;
		public String fullName;
		public String subjectName; // the course as the spinner shows it: "SubjCode - SubjName"
	}

}
