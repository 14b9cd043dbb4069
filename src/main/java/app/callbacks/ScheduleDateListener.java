/*
 * Passes a date chosen in the picker back to the scheduling screen: the picker calls onDateSet,
 * and the listener formats the date and sets the screen's exam-date field.
 */
package app.callbacks;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welmero.software.eClassroom.CBTScheduling;

/**
 * Writes the date picked on the scheduling screen into its ExamDate field as "yyyy-MM-dd".
 */
public final class ScheduleDateListener implements DatePickerDialog.OnDateSetListener {

    public final CBTScheduling schedule;

    public ScheduleDateListener(CBTScheduling schedule) {
        this.schedule = schedule;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added before padding; month index 0 becomes "01" and
        // day 5 becomes "05".
        String date = year + "-" + schedule.helper.padString(String.valueOf(monthOfYear + 1), 2, '0', true) + '-' +
                schedule.helper.padString(String.valueOf(dayOfMonth), 2, '0', true);
        schedule.examDateInput.setText(date);
    }
}
