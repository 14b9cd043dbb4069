/*
 * Posts a request for students' exam attendance for the timetable row whose button was clicked. It
 * copies that row's day, date, time, exam type and venue from the timetable's parallel arrays,
 * adds the stored registration number, session and semester, wraps each value in a one-element
 * list, and posts the map to the assessments endpoint with a CampaignLoader handling the reply.
 */
package app.callbacks;

import android.view.View;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.CBTTimetable;
import com.welmero.software.eClassroom.HttpHelper;

import java.util.Arrays;
import java.util.HashMap;

public final class TimetableLoadClickListener implements View.OnClickListener {
    public final CBTTimetable.TimetableAdapter holder;
    /**
     * Row position captured when the listener is made; it must be a valid index into all five
     * timetable arrays, or the click throws ArrayIndexOutOfBoundsException.
     */
    public final int index;

    public TimetableLoadClickListener(CBTTimetable.TimetableAdapter timetableAdapter, int index) {
        this.holder = timetableAdapter;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        CBTTimetable.TimetableAdapter timetableAdapter = this.holder;
        int position = this.index;
        // The role is set first because the same static value is sent as "reqID" below.
        ClassroomUtils.userRole = "LOAD_STUDENTS_EXAMS_ATTENDANCE";
        CBTTimetable timetable = timetableAdapter.timetable;
        String[] examDetails = new String[]{timetable.days[position], timetable.examDates[position], timetable.examTimes[position], timetable.examTypes[position], timetable.venues[position]};
        HashMap hashMap = new HashMap();
        hashMap.put("reqID", Arrays.asList(ClassroomUtils.userRole));
        hashMap.put("RegNumber", Arrays.asList(timetable.appPrefs.preferences.getString("RegNumber", "")));
        hashMap.put("Session", Arrays.asList(timetable.appPrefs.preferences.getString("Session", "")));
        hashMap.put("Semester", Arrays.asList(timetable.appPrefs.preferences.getString("Semester", "")));
        hashMap.put("day", Arrays.asList(examDetails[0]));
        hashMap.put("date", Arrays.asList(examDetails[1]));
        hashMap.put("time", Arrays.asList(examDetails[2]));
        hashMap.put("type", Arrays.asList(examDetails[3]));
        hashMap.put("venue", Arrays.asList(examDetails[4]));
        // The progress text "Connecting to Server..." is passed along with the request, and the
        // reply goes to a CampaignLoader in mode 0 bound to this timetable.
        HttpHelper.post(timetable, ClassroomUtils.assessmentsEndpoint, "Connecting to Server...", hashMap, true, new CampaignLoader(timetable, 0));
    }
}
