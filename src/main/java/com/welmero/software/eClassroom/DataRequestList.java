/*
 * Lists data requests on an admin screen, filtered by role and by search text. onCreate parses the
 * TheList array in ClassroomUtils.notificationsJson into allRequests. filterRequests, run from the
 * search box and role spinner listeners, copies matching entries into filteredRequests and then
 * into six parallel arrays, which RequestListAdapter reads by row position. The footer shows the
 * match count, and a parse failure sends the user back to AdminActivity.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import base.BaseActivity;
import app.state.ClassroomUtils;
import app.callbacks.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataRequestList extends BaseActivity {
	public AppUtils prefs;
	public EditText searchBox;
	public TextView statusText;
	public Spinner roleSpinner;
	public ListView listView;
	public View rootView;
	public Vibrator vibrator;

	/**
	 * One entry of TheList; values are kept as given except fullName, which is uppercased.
	 */
	public class RequestEntry {
		public String regNumber;
		public String fullName;
		public String phoneNo;
		public String category;
		public String payStatus;
		public String payDate;
	}

	public List<RequestEntry> allRequests = new ArrayList<>();

	public List<RequestEntry> filteredRequests = new ArrayList<>();

	/**
	 * Parallel arrays sharing one index per row. They are rebuilt only when the filter matches at
	 * least one entry; with zero matches they keep their earlier contents, but no adapter is set
	 * to show them.
	 */
	public String[] regNumbers;
	public String[] fullNames;
	public String[] phoneNumbers;
	public String[] categories;
	public String[] payStatuses;
	public String[] payDates;

	public void onBackPressed() {
		Intent intent = new Intent(this, AdminActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		this.finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lecturers_view);

		prefs = new AppUtils(this.getApplicationContext());
		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		rootView = DataRequestList.this.getWindow().getDecorView().getRootView();

		TextView caption = this.findViewById(R.id.titlebar);
		caption.setText("Data Request Management");

		roleSpinner = this.findViewById(R.id.spinCourse);
		// These labels are uppercased in filterRequests to "LECTURER" or "STUDENT" and must equal
		// an entry's category exactly.
		String[] spinnerRoles = {"Lecturer", "Student"};
		ArrayAdapter<String> adapterRoles = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerRoles);
		roleSpinner.setAdapter(adapterRoles);

		searchBox = this.findViewById(R.id.edtSearch);
		statusText = this.findViewById(R.id.footer);
		statusText.setText("  Ready...");
		listView = this.findViewById(R.id.TheList);

		// Load ads
		if (prefs.preferences.getString("EnableAdMob", "").equals("T")) {
			prefs.loadAdMob(DataRequestList.this);
		}

		searchBox.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			// The list is cleared before each edit and rebuilt in onTextChanged, so every
			// keystroke refilters.
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				listView.setAdapter(null);
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterRequests(DataRequestList.this);
			}
		});

		roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
				filterRequests(DataRequestList.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Processing JSON request list
		try {
			JSONObject jsonResp = new JSONObject(ClassroomUtils.notificationsJson);
			JSONArray jArray = jsonResp.getJSONArray("TheList");

			// Cleared first so a repeated onCreate does not duplicate entries.
			this.allRequests.clear();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jData = jArray.getJSONObject(i);
				RequestEntry r = new RequestEntry();
				r.regNumber = jData.getString("RegNumber");
				r.fullName = jData.getString("Names").toUpperCase();
				r.phoneNo = jData.getString("PhoneNo");
				r.category = jData.getString("Category");
				r.payStatus = jData.getString("PayStatus");
				r.payDate = jData.getString("PayDate");
				this.allRequests.add(r);
			}
		} catch (Exception e) {
			// Any missing key or bad JSON abandons the screen and returns to AdminActivity.
			onBackPressed();
		}
	}

	public static void filterRequests(DataRequestList parent) {
		// Both sides are lowercased, so searching "ab12" matches regNumber "AB123"; an empty or
		// all-space search matches every entry of the chosen role.
		String filter = parent.searchBox.getText().toString().toLowerCase().trim();
		String selectedRole = parent.roleSpinner.getSelectedItem().toString().toUpperCase();

		// The old adapter is removed up front so a search with no matches leaves the list empty.
		parent.filteredRequests.clear();
		parent.listView.setAdapter(null);

		for (RequestEntry request : parent.allRequests) {
			String searchString = (request.regNumber + " " + request.fullName).toLowerCase();

			if (searchString.contains(filter) && request.category.equals(selectedRole)) {
				parent.filteredRequests.add(request);
			}
		}

		int count = parent.filteredRequests.size();
		if (count > 0) {
			parent.regNumbers = new String[count];
			parent.fullNames = new String[count];
			parent.phoneNumbers = new String[count];
			parent.categories = new String[count];
			parent.payStatuses = new String[count];
			parent.payDates = new String[count];

			for (int i = 0; i < parent.filteredRequests.size(); i++) {
				parent.regNumbers[i] = parent.filteredRequests.get(i).regNumber;
				parent.fullNames[i] = parent.filteredRequests.get(i).fullName;
				parent.phoneNumbers[i] = parent.filteredRequests.get(i).phoneNo;
				parent.categories[i] = parent.filteredRequests.get(i).category;
				parent.payStatuses[i] = parent.filteredRequests.get(i).payStatus;
				parent.payDates[i] = parent.filteredRequests.get(i).payDate;
			}

			// A new adapter is built on each run because it is bound to the regNumbers array
			// created just above.
			RequestListAdapter adapter = parent.new RequestListAdapter(parent);
			parent.listView.setAdapter(adapter);
		}
		// Vibrates for 80 ms on every filter run, including each keystroke, then shows the count,
		// which may be zero.
		parent.vibrator.vibrate(80);
		parent.statusText.setText(" Total Number of Requests - " + count);
	}

	/**
	 * Row count comes from regNumbers; every other field is read from the outer parallel arrays at
	 * the same position.
	 */
	public class RequestListAdapter extends ArrayAdapter<String> {
		public final Activity activity;

		public RequestListAdapter(Activity activity) {
			super(activity, R.layout.students_view_item, regNumbers);
			this.activity = activity;
		}

		public View getView(final int position, View view, ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// A fresh row is inflated on every call and the recycled view is ignored.
			View rowView = inflater.inflate(R.layout.students_view_item, null, true);
			ImageView imgAvatar = rowView.findViewById(R.id.Avatar);
			TextView regNumber = rowView.findViewById(R.id.RegNumber);
			TextView fullNames = rowView.findViewById(R.id.FullName);
			TextView phoneView = rowView.findViewById(R.id.Gender);
			TextView statusView = rowView.findViewById(R.id.PIN);
			TextView dateView = rowView.findViewById(R.id.PhoneNo);
			View SubjIcon = rowView.findViewById(R.id.SubjIcon);
			SubjIcon.setVisibility(View.GONE);
			LinearLayout lyOthers = rowView.findViewById(R.id.lyOthers);
			// The extra details block is shown only to users whose category is ADMIN.
			if (prefs.preferences.getString("UserCategory", "").equals("ADMIN")) {
				lyOthers.setVisibility(View.VISIBLE);
			}

			String serialCount = String.valueOf(position + 1);
			// The serial number is padded to width 2 with '0', as in the "01" used for the first
			// row.
			serialCount = prefs.padString(serialCount, 2, '0', true);
			// Only the category "LECTURER" gets the lecturer label; any other category is labelled
			// as a matric number.
			if (categories[position].equals("LECTURER"))
				regNumber.setText("Lecturer ID: " + regNumbers[position]);
			else
				regNumber.setText("Matric No: " + regNumbers[position]);
			fullNames.setText(serialCount + " " + DataRequestList.this.fullNames[position]);
			phoneView.setText("Phone No: " + phoneNumbers[position]);
			statusView.setText("Status: " + payStatuses[position]);
			dateView.setText("Date: " + payDates[position]);

			// The avatar key is built from the name and registration number joined by "@", then
			// loaded as a circle-cropped image.
			String email = DataRequestList.this.fullNames[position] + "@" + regNumbers[position];
			String avatarUrl = ClassroomUtils.getGravatarUrl(email);
			Glide.with(this.activity).load(avatarUrl).circleCrop().into(imgAvatar);

			// Even positions get a light blue background and odd ones white, so rows alternate
			// starting with blue.
			if (position % 2 == 0)
				rowView.setBackgroundColor(Color.rgb(213, 229, 241));
			else
				rowView.setBackgroundColor(Color.rgb(255, 255, 255));

			return rowView;
		}
	}
}
