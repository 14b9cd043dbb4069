package app.callbacks;

import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.CBTExaminations;
import com.welmero.software.eClassroom.CBTScheduling;
import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.StudentsList;

import app.state.ClassroomUtils;
import dates.CalendarUtils;
import datepicker.DateDialog;
import datepicker.DateRange;
import datepicker.DayGrid;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * One listener class serves several screens. `kind` picks the action and the concrete type that
 * `target` is cast to. A kind paired with the wrong activity fails with ClassCastException only
 * when clicked.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final Object target;

    public final int kind;

    public ClickDispatcher(ContextWrapper target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds: 0 AdminActivity, 1 CBTExaminations, 2 CBTScheduling, 3 MenuStudents; any other
        // value StudentsList.
        switch (this.kind) {
            case 0:
                ((AdminActivity) this.target).updateBiodataCheck.setChecked(false);
                return;
            case 1: {
                CBTExaminations exam = (CBTExaminations) this.target;
                // The button label picks the mode. The comparison is trimmed and case-sensitive,
                // so any other label takes the navigation branch.
                if (exam.nextButton.getText().toString().trim().equals("SUBMIT")) {
                    exam.saveAnswer();
                    exam.sendRequest("SUBMIT", "");
                } else {
                    // questionIndex is zero-based and questionNumber one-based, and they advance
                    // together. With 10 questions, index 9 becomes 10 and wraps to index 0, number
                    // 1.
                    int index = ++exam.questionIndex;
                    exam.questionNumber++;
                    // Wrap around to the first question after the last one
                    if (index == exam.questionCount) {
                        exam.questionIndex = 0;
                        exam.questionNumber = 1;
                    }
                    exam.saveAnswer();
                    exam.progressBar.setProgress(exam.questionNumber);
                    exam.showQuestion();
                }
                return;
            }
            case 2: {
                CBTScheduling activity = (CBTScheduling) this.target;
                int i = CBTScheduling.DEFAULT_INDEX;
                ScheduleDateListener listener = new ScheduleDateListener(activity);
                SimpleDateFormat format = DateDialog.PRIMARY_FORMAT;
                Calendar now = Calendar.getInstance();
                DateDialog dialog = new DateDialog();
                dialog.listener = listener;
                // The dialog gets a normalized copy, so `now` itself is left unchanged.
                Calendar calendar = (Calendar) now.clone();
                CalendarUtils.normalize(calendar);
                dialog.calendar = calendar;
                dialog.orientation = null;
                TimeZone timeZone = calendar.getTimeZone();
                dialog.timeZone = timeZone;
                dialog.calendar.setTimeZone(timeZone);
                // These formats are static on DateDialog, so setting their time zone here affects
                // every DateDialog.
                DateDialog.PRIMARY_FORMAT.setTimeZone(timeZone);
                DateDialog.SECONDARY_FORMAT.setTimeZone(timeZone);
                DateDialog.TERTIARY_FORMAT.setTimeZone(timeZone);
                // API level 23 is the split between the two dialog versions.
                dialog.version = Build.VERSION.SDK_INT < 23 ? DateDialog.Version.VERSION_1 : DateDialog.Version.VERSION_2;
                // Earliest selectable date is today
                Calendar today = Calendar.getInstance();
                DateRange range = dialog.dateRange;
                Calendar minDate = (Calendar) today.clone();
                CalendarUtils.normalize(minDate);
                range.minDate = minDate;
                // dayGrid can still be null before the dialog is shown. When it exists, it is
                // refreshed so the new minimum date takes effect.
                DayGrid dayGrid = dialog.dayGrid;
                if (dayGrid != null) {
                    dayGrid.pager.refresh();
                }
                dialog.optionEnabled = true;
                dialog.F0(activity.w(), "Datepickerdialog");
                return;
            }
            case 3: {
                MenuStudents menuStudents = (MenuStudents) this.target;
                int i = MenuStudents.DEFAULT_INDEX;
                ClassroomUtils.setSection("INFORMATION");
                menuStudents.loadSection();
                return;
            }
            default: {
                StudentsList studentsList = (StudentsList) this.target;
                int i = StudentsList.DEFAULT_INDEX;
                studentsList.updateStatus("MUTE");
                return;
            }
        }
    }
}
