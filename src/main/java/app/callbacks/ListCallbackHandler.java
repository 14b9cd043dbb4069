/*
 * A multi-purpose callback holding one untyped target, which each method casts to what it needs.
 * Time picks use a scheduling screen and cursor grouping uses a map. Carousel images use the
 * student menu, trigger matching uses an event name string, and server replies use the student
 * list. Calling a method whose cast does not fit the stored target throws ClassCastException.
 */
package app.callbacks;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.synnapps.carouselview.ImageListener;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.CBTScheduling;
import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.R;
import com.welmero.software.eClassroom.StudentsList;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ListCallbackHandler implements com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener, ImageListener, HttpHelper.StringCallback,
        b4.o_2.b_2, sc.d_2, k9.s0.b_2 {

    public final Object target;

    public ListCallbackHandler(Object target) {
        this.target = target;
    }

    @Override
    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hourOfDay, int minute, int second) {
        CBTScheduling schedule = (CBTScheduling) target;
        // The start time is built as hour:minute:second, with each part passed to helper.padString
        // with width 2 and fill '0'.
        String time = schedule.helper.padString(String.valueOf(hourOfDay), 2, '0', true) + ':' +
                schedule.helper.padString(String.valueOf(minute), 2, '0', true) + ':' +
                schedule.helper.padString(String.valueOf(second), 2, '0', true);
        schedule.beginTimeInput.setText(time);
        // The end hour adds the HoursForTest preference to the start hour modulo 24, so a start at
        // 23 with 2 test hours ends at hour 1, with the same minutes and seconds. The preference
        // must hold a decimal integer, or Integer.valueOf throws NumberFormatException.
        int endTimeHour = (Integer.valueOf(schedule.helper.preferences.getString("HoursForTest", "")) + hourOfDay) % 24;
        time = schedule.helper.padString(String.valueOf(endTimeHour), 2, '0', true) + ':' +
                schedule.helper.padString(String.valueOf(minute), 2, '0', true) + ':' +
                schedule.helper.padString(String.valueOf(second), 2, '0', true);
        schedule.endTimeInput.setText(time);
    }

    @Override
    public Object b(Object obj) {
        Map<Long, Set<b4.o_2.c_2>> coursesByStudentId = (Map<Long, Set<b4.o_2.c_2>>) this.target;

        Cursor cursor = (Cursor) obj;
        int columnIndexCourseId = 0;
        int columnIndexStudentId = 1;
        int columnIndexFigure = 2;
        // Rows are grouped by the long in column 0. The set for a key is created on its first row,
        // and every row adds one entry built from columns 1 and 2. An empty cursor leaves the map
        // unchanged, and the method always returns null.
        while (cursor.moveToNext()) {
            long studentId = cursor.getLong(columnIndexCourseId);
            Set<b4.o_2.c_2> registered = coursesByStudentId.get(studentId);
            if (registered == null) {
                registered = new HashSet<>();
                coursesByStudentId.put(studentId, registered);
            }
            b4.o_2.c_2 course = new b4.o_2.c_2(
                    cursor.getString(columnIndexStudentId),
                    cursor.getString(columnIndexFigure),
                    null
            );
            registered.add(course);
        }
        return null;
    }

    @Override
    public void setImageForPosition(int index, ImageView imageView) {
        MenuStudents menu = (MenuStudents) target;
        // Drawable.createFromPath returns null when the file cannot be decoded, which leaves the
        // view with no image.
        imageView.setImageDrawable(Drawable.createFromPath(menu.prefs.mediaDirectory
                + "/" + menu.splashImages[index]));
    }

    public void d(byte[] bytes) {
        t3.a_2 event = new t3.a_2<>(null, bytes, t3.d_2.DEFAULT);
        ((w3.k_2) target).a(event);
    }

    @Override
    public boolean e(Object obj) {
        String eventNameOrType = (String) this.target;
        ba.c_2 configuration = (ba.c_2) obj;

        // "ON_FOREGROUND" matches at once when configuration.G() holds. Otherwise a trigger
        // matches when either E().toString() or D().E() equals the target string. The first match
        // is logged and returns true, and an empty trigger list gives false.
        boolean isEventInForeground =
                (eventNameOrType.equals("ON_FOREGROUND")) && (configuration.G());
        if (isEventInForeground) return true;
        for (z8.h_2 trigger : configuration.J()) {
            boolean triggerInList = trigger.E().toString().equals(eventNameOrType)
                    || trigger.D().E().equals(eventNameOrType);
            if (triggerInList) {
                w2.d_2.p(String.format("The event %s is contained in the list of triggers", eventNameOrType));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResponse(Exception error, String response) {
        StudentsList studentList = (StudentsList) this.target;
        studentList.vibrator.vibrate(80);

        if (error != null) {
            ClassroomUtils.showSnackbarWithAction(studentList.rootView, studentList.footerText, studentList.getResources().getString(R.string.no_server_connection));
        } else {
            // Replies are acted on only under the "AUTHENTICATE" role. Under any other role, a
            // successful reply causes nothing beyond the vibration.
            if (ClassroomUtils.userRole.equals("AUTHENTICATE")) {
                if (response.indexOf("[{") != -1) {
                    studentList.appUtils.replacePreference("jsonLoginData", response);
                    studentList.openActivity(MenuStudents.class);
                } else {
                    ClassroomUtils.showSnackbarWithAction(studentList.rootView, studentList.footerText, response);
                }
            }
        }
    }
}
