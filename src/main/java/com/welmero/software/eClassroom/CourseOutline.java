/*
 * Shows a course's weekly outline as an expandable list and lets students open, and other users
 * download or upload, the notes for each week. onCreate parses the shared
 * ClassroomUtils.notificationsJson into week titles mapped to lesson topics, hands them to the
 * inner OutlineAdapter, and expands every group. Each group row's buttons first call selectWeek,
 * which writes the week number and notes paths into ClassroomUtils and notesUrl, and the open,
 * download and upload actions then read those shared fields. Uploading is a chain: the upload
 * button sets userRole and launches a PDF picker with request code 1, onActivityResult copies the
 * chosen file locally, and uploadMaterial sends it.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import base.BaseActivity;
import app.state.ClassroomUtils;
import com.google.common.base.Strings;
import app.callbacks.AppUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseOutline extends BaseActivity {

	public ExpandableListAdapter adapter;
	public ExpandableListView listView;
	public AppUtils prefs;
	public View rootView;
	public AdView adView;
	/**
	 * Remote address of the selected week's notes, written by selectWeek from pdfRemoteUrl with
	 * the same substitution as the local path.
	 */
	public String notesUrl;

	public static final int DEFAULT_ZERO = 0;

	/**
	 * Titles in JSON order, copied from the keys of lessonsByWeek; group position i in the list is
	 * index i here.
	 */
	public List<String> weekTitles;
	public HashMap<String, List<String>> lessonsByWeek;
	public TextView footerView;

	/**
	 * Uploads the picked file for the week last set by selectWeek. Every request field is read
	 * from ClassroomUtils, so selectWeek and the reqID assignment in the upload button must run before
	 * this.
	 */
	public void uploadMaterial(File file) {
		// Removes the local copy of this week's notes at weekNotesPath before sending; File.delete
		// just returns false when nothing is there, and that result is not checked.
		File localFileToDelete = new File(ClassroomUtils.weekNotesPath);
		localFileToDelete.delete();

		// Each field is a one-element list; RegNumber falls back to an empty string when the
		// preference is missing.
		HashMap<String, List<String>> params = new HashMap<>();
		params.put("reqID", Arrays.asList(ClassroomUtils.userRole));
		params.put("RegNumber", Arrays.asList(prefs.preferences.getString("RegNumber", "")));
		params.put("SubjCode", Arrays.asList(ClassroomUtils.subjectCode));
		params.put("CosCode", Arrays.asList(ClassroomUtils.yearCode));
		params.put("ProgCode", Arrays.asList(ClassroomUtils.gradeCode));
		params.put("Mode", Arrays.asList(ClassroomUtils.studyMode));
		params.put("Level", Arrays.asList(ClassroomUtils.level));
		params.put("LessonWeek", Arrays.asList(ClassroomUtils.lessonWeek));
		params.put("isProtect", Arrays.asList(ClassroomUtils.isProtect));

		String url = ClassroomUtils.materialsEndpoint;
		// A non-null error shows the generic no-connection message, otherwise the server's reply
		// text is shown as is in the snackbar.
		HttpHelper.upload(this, url, "Uploading material...", params, file, true, new HttpHelper.StringCallback() {
			@Override
			public void onResponse(Exception error, String output) {
				if (error != null)
					ClassroomUtils.showSnackbarWithAction(rootView, footerView, getResources().getString(R.string.no_server_connection));
				else
					ClassroomUtils.showSnackbarWithAction(rootView, footerView, output);
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent intent;
		// Routes back by the stored UserCategory: exactly "STUDENT" returns to MenuStudents, any
		// other value, including a missing one, to MenuLecturers.
		if (prefs.preferences.getString("UserCategory", "").equals("STUDENT"))
			intent = new Intent(this, MenuStudents.class);
		else
			intent = new Intent(this, MenuLecturers.class);
		this.startActivity(intent);
		this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order cannot be
		// swapped.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_outline);

		prefs = new AppUtils(this.getApplicationContext());
		AppUtils.hideSoftKeyboard(this);

		rootView = CourseOutline.this.getWindow().getDecorView().getRootView();

		ImageView infoLabel = findViewById(R.id.info);
		infoLabel.setVisibility(View.INVISIBLE);
		TextView caption = findViewById(R.id.titlebar);
		caption.setText("Course Outline Viewer");
		footerView = findViewById(R.id.footer);
		footerView.setText(" Course Title: " + ClassroomUtils.subjectName);
		listView = findViewById(R.id.expandableListView);

		// preparing course outline data
		LinkedHashMap<String, List<String>> weekLessons = new LinkedHashMap<>();
		try {
			// Groups lessons under weeks by matching WeekID with a nested loop, so lessons whose
			// WeekID matches no week are dropped. Example: Weeks [{WeekID 3, Description "Intro"}]
			// and Lessons [{WeekID 3, Topic "A"}, {WeekID 5, Topic "B"}] give "INTRO" -> ["A"].
			// Weeks whose uppercased descriptions collide share one key: the later lesson list
			// replaces the earlier one and the group keeps its first position.
			JSONObject jsonResp = new JSONObject(ClassroomUtils.notificationsJson);
			JSONArray weeks = jsonResp.getJSONArray("Weeks");
			JSONArray lessons = jsonResp.getJSONArray("Lessons");
			for (int i = DEFAULT_ZERO; i < weeks.length(); i++) {
				JSONObject week = weeks.getJSONObject(i);
				List<String> lessonsList = new ArrayList<>();
				for (int j = DEFAULT_ZERO; j < lessons.length(); j++) {
					JSONObject lesson = lessons.getJSONObject(j);
					int weekId = week.getInt("WeekID");
					int lessonWeekId = lesson.getInt("WeekID");
					if (weekId == lessonWeekId)
						lessonsList.add(lesson.getString("Topic"));
				}
				weekLessons.put(week.getString("Description").toUpperCase(), lessonsList);
			}
		} catch (JSONException e) {
		}

		lessonsByWeek = weekLessons;
		weekTitles = new ArrayList<>(lessonsByWeek.keySet());
		// The adapter shares weekTitles and lessonsByWeek with the activity rather than copying
		// them.
		adapter = new OutlineAdapter(this, weekTitles, lessonsByWeek);
		listView.setAdapter(adapter);

		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
			}
		});

		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				return false;
			}
		});
		// Expands every group so all lesson topics are visible on entry.
		int count = adapter.getGroupCount();
		for (int position = DEFAULT_ZERO; position < count; position++)
			listView.expandGroup(position);

		// Load ads
		if (prefs.preferences.getString("EnableAdMob", "").equals("T")) {
			adView = findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			AdRequest adRequest = new AdRequest(adRequestBuilder);
			adView.loadAd(adRequest);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used by the upload button's picker; cancelled picks and other
		// codes skip the upload and only reach the superclass.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			try {
				Uri uri = data.getData();
				InputStream in = getContentResolver().openInputStream(uri);
				// The picked content is first copied to a local file by saveStreamToWorkings; any
				// exception on the way, including opening the stream, is shown as its text in the
				// snackbar.
				File file = prefs.saveStreamToWorkings(in, uri);
				if (file.isFile() == true)
					uploadMaterial(file);
				else
					ClassroomUtils.showSnackbarWithAction(rootView, footerView, "Cannot locate file");
			} catch (Exception e) {
				ClassroomUtils.showSnackbarWithAction(rootView, footerView, e.toString());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null)
			adView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	/**
	 * Adapter over the week titles (groups) and their lesson topics (children); each group row
	 * also carries the per-week notes buttons.
	 */
	public class OutlineAdapter extends BaseExpandableListAdapter {
		public Context context;
		public List<String> weeks;
		public HashMap<String, List<String>> lessons;
		public View parentView;

		// Stores the chosen week and derives the local and remote notes paths for it
		public static void selectWeek(OutlineAdapter outlineAdapter, int position) {
			ClassroomUtils.lessonWeek = Strings.padStart(String.valueOf(position + 1), 2, '0');
			String text = "WEEK_NOTES_" + ClassroomUtils.lessonWeek;
			// Both paths are made by replacing "OUTLINES" in the outline paths; if that text is
			// absent, replace returns the string unchanged and the week path equals the outline
			// path.
			ClassroomUtils.weekNotesPath = ClassroomUtils.pdfLocalPath.replace("OUTLINES", text);
			outlineAdapter.getOuter().notesUrl = ClassroomUtils.pdfRemoteUrl.replace("OUTLINES", text);
		}

		public OutlineAdapter(Context context, List<String> weeks, HashMap<String, List<String>> lessons) {
			this.context = context;
			this.weeks = weeks;
			this.lessons = lessons;
		}

		public Object getChild(int groupPosition, int childPosition) {
			// Every entry in weeks came from the map's key set, so this lookup finds a list; a
			// week with no matching lessons has an empty one and zero children.
			return this.lessons.get(this.weeks.get(groupPosition)).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final String getLesson = (String) getChild(groupPosition, childPosition);
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated only when there is no recycled convertView to reuse.
				convertView = inflater.inflate(R.layout.outline_list_item, null);
			}
			TextView expandedListItem = convertView.findViewById(R.id.expandedListItem);
			TextView LessonID = convertView.findViewById(R.id.LessonID);
			expandedListItem.setText(getLesson);
			// Lesson labels count from 1 by child position within the week.
			LessonID.setText("Lesson " + (childPosition + 1));
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return this.lessons.get(this.weeks.get(groupPosition)).size();
		}

		public Object getGroup(int groupPosition) {
			return this.weeks.get(groupPosition);
		}

		public int getGroupCount() {
			return this.weeks.size();
		}

		public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
			String title = (String) getGroup(position);
			// Kept so the open button's snackbar can attach to this list's root view.
			parentView = parent.getRootView();
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.outline_list_group, null);
			}
			TextView listTitle = convertView.findViewById(R.id.listTitle);
			TextView WeekID = convertView.findViewById(R.id.WeekID);
			listTitle.setTypeface(null, Typeface.BOLD);
			listTitle.setText(title);
			WeekID.setText("Week " + (position + 1));

			final ImageView btnOpenMaterial = convertView.findViewById(R.id.btnOpenMaterial);
			final ImageView btnDownloadMaterial = convertView.findViewById(R.id.btnDownloadMaterial);
			final ImageView btnUploadMaterial = convertView.findViewById(R.id.btnUploadMaterial);
			// Students see only the open button; every other category sees download and upload
			// instead.
			if (prefs.preferences.getString("UserCategory", "").equals("STUDENT")) {
				btnDownloadMaterial.setVisibility(View.GONE);
				btnUploadMaterial.setVisibility(View.GONE);
			} else
				btnOpenMaterial.setVisibility(View.GONE);

			// Listeners are set on every bind, so a recycled row always acts on the position it
			// currently shows.
			btnOpenMaterial.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectWeek(OutlineAdapter.this, position);
					// PDFViewer gets no extras; the week reaches it only through the
					// ClassroomUtils fields that selectWeek has just set.
					if (prefs.isValidFile(ClassroomUtils.weekNotesPath)) {
						Activity activity = getOuterActivity();
						activity.startActivity(new Intent(activity, PDFViewer.class));
						activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					} else
						ClassroomUtils.showSnackbarWithAction(parentView, getOuterActivity().footerView, "Cannot locate downloaded course material(s) for the this week!");
				}
			});

			btnDownloadMaterial.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The role is set before the request is built because it is sent as reqID.
					ClassroomUtils.userRole = "DOWNLOAD_MATERIAL_WEEK_NOTES";
					selectWeek(OutlineAdapter.this, position);
					CourseOutline outerActivity = getOuterActivity();
					// Unlike the upload, this request sends no RegNumber or isProtect; the reply
					// goes to CourseOutlineCallback.
					HashMap<String, List<String>> params = new HashMap<>();
					params.put("reqID", Arrays.asList(ClassroomUtils.userRole));
					params.put("SubjCode", Arrays.asList(ClassroomUtils.subjectCode));
					params.put("CosCode", Arrays.asList(ClassroomUtils.yearCode));
					params.put("ProgCode", Arrays.asList(ClassroomUtils.gradeCode));
					params.put("Mode", Arrays.asList(ClassroomUtils.studyMode));
					params.put("Level", Arrays.asList(ClassroomUtils.level));
					params.put("LessonWeek", Arrays.asList(ClassroomUtils.lessonWeek));
					String url = ClassroomUtils.materialsEndpoint;
					HttpHelper.post(outerActivity, url, "Connecting to Server...", params, true, new CourseOutlineCallback(outerActivity));
				}
			});

			btnUploadMaterial.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ClassroomUtils.userRole = "UPLOAD_MATERIAL_WEEK_NOTES";
					selectWeek(OutlineAdapter.this, position);
					// context is the activity passed in onCreate, so the cast holds and the picker
					// result returns to this activity's onActivityResult with code 1.
					Activity activity = (Activity) context;
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setType("application/pdf");
					intent.setAction("android.intent.action.GET_CONTENT");
					activity.startActivityForResult(Intent.createChooser(intent, "File to upload"), 1);
				}
			});

			return convertView;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Ids are plain positions, so they are not stable across data changes.
		 */
		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private CourseOutline getOuter() {
			return CourseOutline.this;
		}

		/**
		 * Returns the enclosing activity, the same instance as getOuter.
		 */
		final CourseOutline getOuterActivity() {
			return CourseOutline.this;
		}
	}

}
