/*
 * Shows the exam timetable as a list. onCreate parses the RequestData array from the JSON string
 * in ClassroomUtils.notificationsJson. Each row's fields go into a set of parallel String arrays,
 * where index i of every array describes the same exam. TimetableAdapter is backed by the days
 * array and reads the other arrays by position when it builds each row. The stored UserCategory
 * preference decides what a row shows: students see the course and, in some cases, the venue,
 * while other categories see a category label and the venue.
 */
package com.welmero.software.eClassroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

import app.callbacks.AppUtils;
import app.callbacks.TimetableLoadClickListener;

import app.state.ClassroomUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBTTimetable extends AppCompatActivity {

    public AppUtils appPrefs;
    /**
     * days doubles as the adapter's item array, so its length sets the row count. It starts empty,
     * so the list has no rows when no data is parsed.
     */
    public String[] days = {}, courses, examTypes;
    public String[] examDates, examTimes;
    public String[] periods, venues;
    public String[] currentFlags, passedFlags;
    public Vibrator vibrator;
    public TimetableAdapter timetableAdapter;
    public View rootView;
    public TextView footerView;
    public AdView adView;

    //Back to Menu button handler for activity
    @Override
    public void onBackPressed() {
        Intent intent;

        // Returns to the lecturer menu whatever the user category, then finishes this activity so
        // it leaves the back stack.
        intent = new Intent(getApplicationContext(), MenuLecturers.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    //Activity creation handler for activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why this comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        int i;

        setContentView(R.layout.activity_timetable_view);

        appPrefs = new AppUtils(getApplicationContext());
        vibrator = (Vibrator) CBTTimetable.this.getSystemService(VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();

        findViewById(R.id.info).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.titlebar)).setText(appPrefs.preferences.getString("Semester", "") + " Semester Examination Timetable");

        footerView = (TextView) findViewById(R.id.footer);
        footerView.setText(" Venue information shall be made available atleast 12 hours to beginning of the examination...");
        footerView.setHorizontallyScrolling(true);
        footerView.setSelected(true);

        // Ads load only when the EnableAdMob preference is exactly "T". Otherwise the ad view
        // keeps the visibility set in the layout.
        if (appPrefs.preferences.getString("EnableAdMob", "").equals("T")) {
            adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest.Builder builder = new AdRequest.Builder();
            final AdRequest adRequest = new AdRequest(builder);
            adView.loadAd(adRequest);
        }

        // The timetable arrives as a JSON string whose RequestData array holds one object per
        // exam.
        String timetableJson = ClassroomUtils.notificationsJson;

        try {
            JSONArray jsonArray = new JSONObject(timetableJson).getJSONArray("RequestData");

            // The arrays are only allocated when there is at least one row. With an empty array
            // the fields keep their previous values (days starts empty, so the list is empty).
            if (jsonArray.length() > 0) {
                days = new String[jsonArray.length()];
                courses = new String[jsonArray.length()];
                examTypes = new String[jsonArray.length()];
                examDates = new String[jsonArray.length()];
                examTimes = new String[jsonArray.length()];
                periods = new String[jsonArray.length()];
                venues = new String[jsonArray.length()];
                currentFlags = new String[jsonArray.length()];
                passedFlags = new String[jsonArray.length()];

                for (i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // getString throws JSONException when a key is missing, and the catch below
                    // turns that into a failure of onCreate.
                    days[i] = jsonObject.getString("sDay");
                    // Students get the code and name joined after trimming, so "ABC 101 " and
                    // "Intro" become "ABC 101 - Intro". Other categories get the Category text,
                    // which getView later compares with CHIEF, SPECIAL and LECTURER.
                    if (appPrefs.preferences.getString("UserCategory", "").equals("STUDENT")) {
                        courses[i] = jsonObject.getString("SubjCode").trim() + " - " + jsonObject.getString("SubjName").trim();
                    } else {
                        courses[i] = jsonObject.getString("Category").trim();
                    }
                    examTypes[i] = jsonObject.getString("sType");
                    examDates[i] = jsonObject.getString("sDate");
                    examTimes[i] = jsonObject.getString("sTime");
                    periods[i] = jsonObject.getString("sPeriod");
                    venues[i] = jsonObject.getString("sVenue").toUpperCase();
                    currentFlags[i] = jsonObject.getString("isCurrent");
                    passedFlags[i] = jsonObject.getString("isPassed");
                }
            }
        } catch (JSONException ex) {
            // Malformed text or a missing key is rethrown unchecked, so the activity fails rather
            // than showing a partial list.
            throw new RuntimeException(ex.toString());
        }

        // The adapter is built after parsing because it wraps the days array it receives at
        // construction. Assigning a new array to days afterwards would not change what the list
        // shows.
        timetableAdapter = new TimetableAdapter(this);
        ListView list = (ListView) findViewById(R.id.TheList);
        list.setAdapter(timetableAdapter);
    }

    //The Custom Adapter Class for the examination timetable list
    public class TimetableAdapter extends ArrayAdapter<String> {
        public final Activity activity;
        public final CBTTimetable timetable = CBTTimetable.this;

        /**
         * Passing days makes getCount equal days.length, so every position is a valid index into
         * all the parallel arrays.
         */
        public TimetableAdapter(Activity activity) {
            super(activity, R.layout.exam_timetable_item, days);
            this.activity = activity;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflator = activity.getLayoutInflater();
            // A fresh row is inflated on every call instead of reusing convertView, so the
            // visibility and animation changes below never carry over from another row.
            @SuppressLint("ViewHolder") View view = inflator.inflate(R.layout.exam_timetable_item, null, true);

            TextView dayView = view.findViewById(R.id.Days);
            TextView courseView = view.findViewById(R.id.CosName);
            TextView typeView = view.findViewById(R.id.Types);
            TextView dateView = view.findViewById(R.id.Dates);
            TextView timeView = view.findViewById(R.id.Times);
            TextView periodView = view.findViewById(R.id.Period);
            TextView venueView = view.findViewById(R.id.Venue);
            TextView iconView = view.findViewById(R.id.SubjIcon);

            // Visibility is decided in layers: this category split comes first, then the
            // CHIEF/SPECIAL relabelling, then the current and passed flags, which can make a
            // student's venue visible again.
            if (appPrefs.preferences.getString("UserCategory", "").equals("STUDENT")) {
                venueView.setVisibility(View.GONE); //Hide Venue field for Students
            } else {
                courseView.setVisibility(View.GONE); //Hide Course field for Lecturers
            }

            dayView.setText("DAY " + days[position]);
            courseView.setText(courses[position]);
            typeView.setText("TYPE: " + examTypes[position]);
            dateView.setText("DATE: " + examDates[position]);
            timeView.setText("TIME: " + examTimes[position]);
            periodView.setText("PERIOD: " + periods[position]);
            venueView.setText("VENUE: " + venues[position]);

            if (!appPrefs.preferences.getString("UserCategory", "").equals("STUDENT")) {
                // The comparison uses the upper-cased course text, so "Chief" also matches. A
                // CHIEF row shows the venue as an area, and a SPECIAL row replaces it with a fixed
                // role.
                if (courses[position].toUpperCase().equals("CHIEF")) {
                    typeView.setVisibility(View.GONE);
                    venueView.setText("AREA: " + venues[position]);
                } else if (courses[position].toUpperCase().equals("SPECIAL")) {
                    typeView.setVisibility(View.GONE);
                    venueView.setText("ROLE: Special Invigilator");
                }
            }

            if (currentFlags[position].equals("T")) {
                //Blink the day label of the current examination
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                // Alpha goes from 0 to 1 over 100 ms after a 20 ms offset, then reverses forever,
                // so the label keeps fading in and out.
                anim.setDuration(100);
                anim.setStartOffset(20);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                dayView.startAnimation(anim);
                // A current exam always shows its venue, overriding the student hide above.
                venueView.setVisibility(View.VISIBLE);
            }
            if (appPrefs.preferences.getString("UserCategory", "").equals("STUDENT")) {
                if (passedFlags[position].equals("T")) {
                    venueView.setVisibility(View.VISIBLE);
                }
            }

            // The icon stays visible only when the upper-cased course text is LECTURER. The
            // listener is attached either way, but a GONE view receives no clicks.
            if (!courses[position].toUpperCase().equals("LECTURER")) {
                iconView.setVisibility(View.GONE);
            }
            iconView.setOnClickListener(new TimetableLoadClickListener(this, position));

            // Rows alternate colours: positions 0, 2, 4 get light blue rgb(213, 229, 241) and odd
            // positions get white.
            if (position % 2 == 0) {
                view.setBackgroundColor(Color.rgb(213, 229, 241));
            } else {
                view.setBackgroundColor(Color.rgb(255, 255, 255));
            }

            return view;
        }
    }
}
