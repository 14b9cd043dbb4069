/*
 * Runs the student home screen. onCreate copies the stored login biodata into preferences, fills
 * parallel per-subject arrays from the same login JSON and shows them through SubjectAdapter.
 * Drawer items, bottom navigation and the back key set the static ClassroomUtils.userRole, then
 * either call sendRequest at once or open a bottom-sheet confirmation whose button listeners act
 * on that role. sendRequest builds its form fields from stored preferences plus the subject stored
 * by selectSubject, so a subject must be selected before any subject-scoped request. sheetDialog
 * is shared between showConfirmationSheet and showCourseMaterialOptions.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.synnapps.carouselview.CarouselView;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AppUtils;
import app.callbacks.ChatRoomClickListener;
import app.callbacks.CourseMaterialDialogListener;
import app.callbacks.CourseMenuClickListener;
import app.callbacks.DialogActionListener;
import app.callbacks.DownloadQuestionsClickListener;
import app.callbacks.EClassroomDatabase;
import app.callbacks.ListCallbackHandler;
import app.callbacks.ManageEnrolmentClickListener;
import app.callbacks.MenuActionClickListener;
import app.callbacks.MenuDismissClickListener;
import app.callbacks.MultiActionClickListener2;
import app.callbacks.RequestCallbacks;
import app.state.ClassroomUtils;

import com.google.common.base.Strings;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuStudents extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{

	/**
	 * Passed to DialogActionListener as its index argument when the course-material dialog offers
	 * an update check.
	 */
	public static final int defaultIndex = 0;

	/**
	 * Parallel arrays filled together by loadSubjects, one slot per entry of the login JSON's
	 * Subjects array, so index i in each describes the same subject and matches the adapter
	 * position. They stay null until a non-empty Subjects array is parsed; only splashImages
	 * starts as an empty array, and onCreate replaces it from the stored splash data.
	 */
	public String[] subjectCodes, subjectNames, subjectUnits, cosCodes, progCodes,
			modes, levels, instructors, splashImages = {}, protectFlags;

	public AppUtils prefs;
	public ListView subjectList;
	public ProgressDialog progressDialog;
	public View rootView;
	public CarouselView carousel;
	/**
	 * Holds the subject object most recently read by loadSubjects; after its loop this is the last
	 * entry of Subjects.
	 */
	public JSONObject currentSubject;
	public BottomNavigationView bottomNav;
	/**
	 * Reassigned each time a sheet is built; showCourseMaterialOptions dismisses it first, so a
	 * sheet must already exist when that method runs.
	 */
	public BottomSheetDialog sheetDialog;
	public EClassroomDatabase materials;
	public FirebaseAuth auth;
	public Vibrator vibrator;

	/**
	 * Returning true marks the tapped item as selected; false leaves the selection unchanged for
	 * any id not listed.
	 */
	public BottomNavigationView.OnNavigationItemSelectedListener bottomNavListener = new BottomNavigationView.OnNavigationItemSelectedListener()
	{

		@Override
		public boolean onNavigationItemSelected(MenuItem item)
		{

			switch (item.getItemId())
			{

			// Uses the same role and request as the drawer's scores item.
			case R.id.navigationMenu:
				ClassroomUtils.userRole = "SCORES_CHECKING";
				sendRequest();
				return true;

			// These three tabs only show a snackbar anchored to the bottom bar.
			case R.id.navigationMyCourses:
			case R.id.navigationSearch:
			case R.id.navigationMyProfile:

				ClassroomUtils
						.showSnackbarWithAction(rootView, bottomNav, "Not active right now!");

				return true;

			// Home opens the side drawer instead of switching screens.
			case R.id.navigationHome:
			
				DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawer.openDrawer(GravityCompat.START);
				return true;
			}

			return false;

		}
	};

	/**
	 * Posts one form request for the current ClassroomUtils.userRole, with each field sent as a
	 * single-item list, and hands the reply to MenuStudentsResultHandler. A preference that was
	 * never stored is sent as an empty string.
	 */
	public final void sendRequest(String... parameter)
	{

		HashMap<String, List<String>> params = new HashMap<String, List<String>>();

		// reqID carries the role, which also decides the endpoint below.
		params.put("reqID", Arrays.asList(ClassroomUtils.userRole));

		params.put("RegNumber",
				Arrays.asList(prefs.preferences.getString("RegNumber", "")));

		params.put("UserCategory", Arrays.asList(prefs.preferences.getString(
				"UserCategory", "")));

		params.put("Semester",
				Arrays.asList(prefs.preferences.getString("Semester", "")));

		params.put("Session",
				Arrays.asList(prefs.preferences.getString("Session", "")));

		// These keys come from the selected subject. SubjCode takes subjectCode, CosCode yearCode,
		// ProgCode gradeCode, Mode studyMode and Level level, matching the order used in
		// selectSubject.
		params.put("SubjCode", Arrays.asList(ClassroomUtils.subjectCode));

		params.put("CosCode", Arrays.asList(ClassroomUtils.yearCode));

		params.put("ProgCode", Arrays.asList(ClassroomUtils.gradeCode));

		params.put("Mode", Arrays.asList(ClassroomUtils.studyMode));

		params.put("Level", Arrays.asList(ClassroomUtils.level));

		// For LOAD_CBT_QUESTIONS the caller must pass the PIN as the first argument; called with
		// no arguments, parameter[0] throws ArrayIndexOutOfBoundsException.
		if (ClassroomUtils.userRole.equals("LOAD_CBT_QUESTIONS"))
			params.put("PIN", Arrays.asList(parameter[0]));
		else if (ClassroomUtils.userRole.equals("UPDATE_PROFILE"))
		{
		}

		// Any role containing DOWNLOAD_COURSE_MATERIALS goes to the materials endpoint. Otherwise
		// the role is matched as a substring of the comma-joined list, so SCORES_CHECKING goes to
		// the assessments endpoint, while a role outside the list, such as REQUEST_MONTHLY_DATA,
		// stays on the processor URL.
		String endPoint = prefs.processorUrl;
		if (ClassroomUtils.userRole.contains("DOWNLOAD_COURSE_MATERIALS"))
			endPoint = ClassroomUtils.materialsEndpoint;
		else if ("SCORES_CHECKING,MANAGE_ENROLMENT,LOAD_CBT_QUESTIONS,LOAD_PRACTICE_QUESTIONS"
				.contains(ClassroomUtils.userRole))
			endPoint = ClassroomUtils.assessmentsEndpoint;

		HttpHelper.post(this, endPoint, "Connecting to Server...",
				params, true, new MenuStudentsResultHandler(MenuStudents.this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_students);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		getDelegate().setSupportActionBar(toolbar);

		// prefs is created before any preference is read below, and ClassroomUtils.init runs
		// before the ClassroomUtils helpers called later in this method.
		prefs = new AppUtils(getApplicationContext());
		materials = new EClassroomDatabase(this);

		ClassroomUtils.init(getApplicationContext());

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Root view used as the snackbar anchor by the bottom navigation handler.
		rootView = getWindow().getDecorView().getRootView();

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle ties the toolbar's navigation icon to the drawer; syncState draws the icon
		// for the drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		bottomNav = (BottomNavigationView) findViewById(R.id.navigation);
		bottomNav.setOnNavigationItemSelectedListener(bottomNavListener);

		// The cast requires the bottom bar's parent to be a CoordinatorLayout; the behaviour is
		// attached through its layout params.
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNav
				.getLayoutParams();
		layoutParams.setBehavior(new BottomNavigationBehavior());
		// The navigationMenu item is retitled Scores to match what its handler requests.
		bottomNav.getMenu().findItem(R.id.navigationMenu)
				.setTitle("Scores");

		CircleImageView imgSearch = (CircleImageView) findViewById(R.id.Photo);
		ImageView imgRQST = (ImageView) findViewById(R.id.PhotoSearch);

		// The carousel's page count follows the parsed splash image array, so an empty result
		// gives zero pages.
		splashImages = ClassroomUtils.parseCarouselImages(
				prefs.preferences.getString("jsonSplashData", ""), splashImages);
		carousel = (CarouselView) findViewById(R.id.carouselView);
		carousel.setPageCount(splashImages.length);

		ListCallbackHandler listener = new ListCallbackHandler(MenuStudents.this);
		carousel.setImageListener(listener);

		// Any exception here, such as unparsable stored login JSON or a missing Biodata field,
		// sends the user to Login and finishes this screen.
		try
		{
			// Only the first Biodata record is used.
			JSONObject json = new JSONObject(prefs.preferences.getString(
					"jsonLoginData", "")).getJSONArray("Biodata")
					.getJSONObject(0);

			prefs.replacePreference("RegNumber", json.getString("RegNumber"));

			prefs.replacePreference("PIN", json.getString("PIN"));

			// UserCategory and the school, course, programme, mode, level and image fields are
			// trimmed before storing; names, phone and email are stored as received.
			prefs.replacePreference("UserCategory",
					json.getString("UserCategory").trim());

			prefs.replacePreference("Surname", json.getString("Surname"));

			prefs.replacePreference("OtherNames", json.getString("OtherNames"));

			// FullNames joins Surname and OtherNames with one space. ChatRoomID below joins
			// Surname and RegNumber with @, so surname S and number R give S@R.
			prefs.replacePreference("FullNames", json.getString("Surname")
					+ " " + json.getString("OtherNames"));

			prefs.replacePreference("PhoneNo", json.getString("PhoneNo"));

			prefs.replacePreference("EmailAddress", json.getString("Email"));

			prefs.replacePreference("SchName", json.getString("SchName").trim());

			prefs.replacePreference("CosName", json.getString("CosName").trim());

			prefs.replacePreference("ProgName", json.getString("ProgName").trim());

			prefs.replacePreference("CosCode", json.getString("CosCode").trim());

			prefs.replacePreference("ProgCode", json.getString("ProgCode").trim());

			prefs.replacePreference("Mode", json.getString("Mode").trim());

			prefs.replacePreference("Level", json.getString("Level").trim());

			prefs.replacePreference("ImgName", json.getString("Image").trim());

			prefs.replacePreference("ChatRoomID",
					json.getString("Surname") + "@"
							+ json.getString("RegNumber"));

			TextView lblName = (TextView) findViewById(R.id.UserName);

			lblName.setText("Hello " + prefs.preferences
					.getString("Surname", "") + ",");

			// Subjects are read from the same stored login JSON as the biodata.
			loadSubjects(prefs.preferences.getString("jsonLoginData", ""));

		} catch (Exception ex)
		{
			openScreen(Login.class);
			finish();
		}

		// performClick fires the new listener once right away, so its action runs on every
		// creation without a tap.
		imgRQST.setOnClickListener(new MultiActionClickListener2(this, imgSearch, 2));
		imgRQST.performClick();
	}

	@Override
	public void onBackPressed()
	{
		// Back closes an open drawer first. Only when the drawer is already closed does it show
		// the sheet, whose default text asks whether to exit.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START))
			drawer.closeDrawer(GravityCompat.START);
		else
		{
			ClassroomUtils.userRole = "EXIT_APP";
			showConfirmationSheet();
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		// Scores is requested immediately. Data and notification requests first go through the
		// confirmation sheet, whose right button acts on the role set here.
		if (id == R.id.nav_Scores_Checking)
		{
			ClassroomUtils.userRole = "SCORES_CHECKING";
			sendRequest();
		} else if (id == R.id.nav_RequestData)
		{
			ClassroomUtils.userRole = "REQUEST_MONTHLY_DATA";
			showConfirmationSheet();
		} else if (id == R.id.nav_Notifications)
		{
			ClassroomUtils.userRole = "LOAD_NOTIFICATIONS";
			showConfirmationSheet();
		} else if (id == R.id.nav_share)
		{
			prefs.shareApp();		}

		// The drawer is closed and true is returned for every item, including ids matched by none
		// of the branches.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * If course outlines are stored or the local PDF is valid, offers a View or Check Update
	 * dialog; if neither is available, offers a sheet to download the material.
	 */
	public final void showCourseMaterialOptions()
	{

		sheetDialog.dismiss();

		Dialog alert = null;

		// The cursor is handed to CourseMaterialDialogListener; when nothing is stored it is closed here.
		Cursor data = materials.getCourseOutlines();

		// Either source is enough to offer View, so CourseMaterialDialogListener can receive a
		// cursor with no rows when only the PDF exists.
		if (data.getCount() > 0
				|| prefs.isValidFile(ClassroomUtils.pdfLocalPath))
		{

			sheetDialog.dismiss();

			alert = new AlertDialog.Builder(this)
					.setIcon(R.drawable.update)
					.setTitle("Course Material")
					.setCancelable(false)
					.setPositiveButton("Check Update",
							new DialogActionListener(MenuStudents.this, defaultIndex))
					.setNegativeButton("View", new CourseMaterialDialogListener(MenuStudents.this, data))
					.setMessage("What task do you want to perform?")
					.create();

		}
		else
		{

			data.close();
			sheetDialog.dismiss();

			// A fresh sheet replaces the dismissed one. Unlike the confirmation sheet, touching
			// outside closes it, and both button listeners get index 1 instead of 0.
			sheetDialog = new BottomSheetDialog(
					MenuStudents.this);
			// FLAG_SECURE keeps the sheet's content out of screenshots and off non-secure
			// displays.
			sheetDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
			sheetDialog.setContentView(R.layout.bottom_sheet_dialog);
			sheetDialog.setCanceledOnTouchOutside(true);

			TextView txtMessage = (TextView) sheetDialog
					.findViewById(R.id.message);
			Button txtLeft = (Button) sheetDialog.findViewById(R.id.btnLeft);
			Button txtRight = (Button) sheetDialog.findViewById(R.id.btnRight);

			txtMessage
					.setText("Cannot locate the course material requested. Do you want to download from the online Server?");
			txtLeft.setText(" Cancel ");
			txtRight.setText(" Download ");

			txtLeft.setOnClickListener(new MenuDismissClickListener(MenuStudents.this, 1));

			txtRight.setOnClickListener(new MenuActionClickListener(MenuStudents.this, 1));

			alert = sheetDialog;

		}

		// Both branches assign alert, so it is never null here.
		alert.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Builds a yes/no sheet whose text depends on ClassroomUtils.userRole. The exit question is
	 * the default for any role not listed, such as EXIT_APP. Back presses and outside touches do
	 * not close it.
	 */
	public final void showConfirmationSheet()
	{
		sheetDialog = new BottomSheetDialog(
				MenuStudents.this);

		sheetDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		sheetDialog.setContentView(R.layout.bottom_sheet_dialog);
		sheetDialog.setCanceledOnTouchOutside(false);
		sheetDialog.setCancelable(false);

		TextView txtMessage = (TextView) sheetDialog
				.findViewById(R.id.message);

		txtMessage.setText("Do you wish to exit eClassroom 2.0?");

		// Each listed role replaces the default exit text with its own question.
		if (ClassroomUtils.userRole.equals("REQUEST_MONTHLY_DATA"))
			txtMessage.setText("Do you wish request for your monthly data?");
		else if (ClassroomUtils.userRole.equals("LOAD_NOTIFICATIONS"))
			txtMessage
					.setText("Do you wish to load eClassroom Notifications?");
		else if (ClassroomUtils.userRole
				.equals("LOAD_PRACTICE_QUESTIONS"))
			txtMessage
					.setText("Do you wish to load Practice Tutorial Questions?");

		Button txtLeft = (Button) sheetDialog
				.findViewById(R.id.btnLeft);

		Button txtRight = (Button) sheetDialog
				.findViewById(R.id.btnRight);

		// Index 0 is passed to both listeners here, whereas the download sheet in
		// showCourseMaterialOptions passes 1.
		txtLeft.setOnClickListener(new MenuDismissClickListener(MenuStudents.this, 0));

		txtRight.setOnClickListener(new MenuActionClickListener(MenuStudents.this, 0));

		sheetDialog.show();
	}

	/**
	 * Deletes any file already at the local PDF path, ignoring whether one existed, then downloads
	 * the remote PDF to that same path; RequestCallbacks with index 1 receives the outcome.
	 */
	public final void downloadCourseMaterials()
	{

		File pdfFile = new File(ClassroomUtils.pdfLocalPath);
		pdfFile.delete();

		HttpHelper.download(this, ClassroomUtils.pdfRemoteUrl, ClassroomUtils.pdfLocalPath, "Connecting to Server...", true, new RequestCallbacks(MenuStudents.this, 1));

	}

	/**
	 * Parses the Subjects array, refills every per-subject array and attaches a new adapter. A
	 * missing key in any subject raises JSONException, which is swallowed, leaving the arrays
	 * partly filled and the list's previous adapter in place.
	 */
	public final void loadSubjects(String jsonData)
	{

		JSONObject json;
		JSONArray ja;
		try
		{
			json = new JSONObject(jsonData);
			ja = json.getJSONArray("Subjects");

			// With no subjects, the arrays keep their earlier values, possibly null, and no
			// adapter is set.
			if (ja.length() > 0)
			{
				subjectCodes = new String[ja.length()];
				subjectNames = new String[ja.length()];
				subjectUnits = new String[ja.length()];
				cosCodes = new String[ja.length()];
				progCodes = new String[ja.length()];
				modes = new String[ja.length()];
				levels = new String[ja.length()];
				instructors = new String[ja.length()];
				protectFlags = new String[ja.length()];

				for (int i = 0; i < ja.length(); i++)
				{

					currentSubject = ja.getJSONObject(i);

					subjectCodes[i] = currentSubject
							.getString("SubjCode");

					subjectNames[i] = currentSubject
							.getString("SubjName");

					subjectUnits[i] = currentSubject
							.getString("SubjUnit");

					cosCodes[i] = currentSubject
							.getString("CosCode");

					progCodes[i] = currentSubject
							.getString("ProgCode");

					modes[i] = currentSubject.getString("Mode");

					levels[i] = currentSubject
							.getString("Level");

					// A JSON null Instructor comes back from getString as the text null, which
					// getView checks for.
					instructors[i] = currentSubject.getString("Instructor");

					protectFlags[i] = currentSubject
							.getString("isProtect");

				}

				subjectList = (ListView) findViewById(R.id.TheList);
				SubjectAdapter adapter = new SubjectAdapter(MenuStudents.this);
				subjectList.setAdapter(adapter);

			}

		} catch (JSONException e)
		{

		}

	}

	/**
	 * Chooses how to open destClass by substring of its fully qualified name. A name containing
	 * AppInfo opens AppInfo with an INFO title and the notifications HTML, a name containing
	 * CBTExaminations is started as a service, and anything else is started as an activity. The
	 * slide transition is applied in every case.
	 */
	public final void openScreen(Class<?> destClass)
	{
		if (destClass.getName().contains("AppInfo"))
		{
			String message = ClassroomUtils
					.buildNotificationsHtml();

			Intent intent = new Intent(
					getApplicationContext(),
					AppInfo.class);
			intent.putExtra("Title", "INFO");
			intent.putExtra("Message", message);
			startActivity(intent);
		} else if (destClass.getName().contains("CBTExaminations"))
		{
			Intent intent = new Intent(getApplicationContext(), destClass);
			startService(intent);
		} else
		{
			Intent intent = new Intent(getApplicationContext(), destClass);
			startActivity(intent);

		}

		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Its item count comes from subjectNames, so every other parallel array must be at least as
	 * long, since each row reads them at the same position.
	 */
	public class SubjectAdapter extends ArrayAdapter<String>
	{
		public final Activity context;
		public final MenuStudents menuStudents = MenuStudents.this;

		public SubjectAdapter(Activity context)
		{
			super(context, R.layout.registered_courses, subjectNames);
			this.context = context;
		}

		// Stores the selected subject's details as the current course
		public final void selectSubject(int position)
		{
			ClassroomUtils.subjectCode = subjectCodes[position];
			ClassroomUtils.subjectName = subjectNames[position];
			ClassroomUtils.subjectUnit = subjectUnits[position];
			ClassroomUtils.yearCode = cosCodes[position];
			ClassroomUtils.gradeCode = progCodes[position];
			ClassroomUtils.studyMode = modes[position];
			ClassroomUtils.level = levels[position];
			// Keeps only the part before the first underscore: an instructor value X_Y_Z gives X,
			// and the text null stays null.
			ClassroomUtils.instructorId = instructors[position].split("_")[0];
			ClassroomUtils.isProtect = protectFlags[position];
		}

		/**
		 * Inflates a new row on every call; the recycled view argument is not reused.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			LayoutInflater layoutInflater = context.getLayoutInflater();
			View row = layoutInflater.inflate(R.layout.registered_courses,
					null, true);

			CardView crdRegisterCourses = (CardView) row
					.findViewById(R.id.crdRegisterCourses);

			TextView SubjCode = (TextView) row.findViewById(R.id.SubjCode);
			TextView SubjName = (TextView) row.findViewById(R.id.SubjName);
			TextView txtInstructor = (TextView) row
					.findViewById(R.id.Instructor);
			TextView SubjUnit = (TextView) row.findViewById(R.id.SubjUnit);
			View DeptName = row.findViewById(R.id.DeptName);
			TextView SubjProg = (TextView) row.findViewById(R.id.SubjProg);

			// Department, lecturer and programme start hidden; lecturer and programme are shown
			// below only when the instructor value provides them.
			DeptName.setVisibility(View.GONE);
			txtInstructor.setVisibility(View.GONE);
			SubjProg.setVisibility(View.GONE);

			// Serial number from the 1-based position, padded to two digits: position 0 gives 01
			// and position 11 gives 12; from position 99 on, it has three digits.
			String SerialNo = Strings.padStart(
					String.valueOf(position + 1), 2, '0');

			SubjName.setText(SerialNo + " " + subjectNames[position]);
			SubjCode.setText("Code: " + subjectCodes[position]);
			SubjUnit.setText("Unit: " + subjectUnits[position]);

			String txtLecturer = instructors[position];
			// Limit -1 keeps trailing empty parts, so X_Y_ splits into X, Y and an empty third
			// part, which keeps the programme line hidden. A value other than null needs at least
			// two underscores for the index reads below.
			String[] InstructorProg = txtLecturer.split("_", -1);

			if (!instructors[position].equals("null"))
			{

				txtInstructor.setVisibility(View.VISIBLE);
				txtInstructor
						.setText("Lecturer: " + InstructorProg[1]);

				if (!InstructorProg[2].isEmpty())
				{
					SubjProg.setVisibility(View.VISIBLE);
					SubjProg.setText(InstructorProg[2]);
				}
			}

			row.findViewById(R.id.btnCBTAttendance).setVisibility(View.GONE);

			// Each row button gets a listener built from this adapter and the row position.
			row.findViewById(R.id.SubjIcon)
					.setOnClickListener(new CourseMenuClickListener(this,
							position));

			row.findViewById(R.id.btnStudentsList).setOnClickListener(
					new ManageEnrolmentClickListener(this, position));

			row.findViewById(R.id.btnCBTAssessment).setOnClickListener(
					new DownloadQuestionsClickListener(this, position));

			row.findViewById(R.id.btnChatting).setOnClickListener(new ChatRoomClickListener(this, position, InstructorProg));

			// Even positions get a light grey-blue and odd positions white, giving alternating
			// stripes.
			crdRegisterCourses.setBackgroundColor(position % 2 == 0 ? Color
					.rgb(241, 245, 247) : Color.rgb(255, 255, 255));

			return row;
		}
	}


}
