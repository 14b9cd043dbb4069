/*
 * Handles clicks for several screens, choosing the action by kind and casting target to the
 * matching activity. Kind 0 clears a biodata checkbox, kind 1 advances or submits an examination,
 * kind 2 opens a date picker for scheduling, kind 3 prepares course material options, and any
 * other kind mutes a room in the students list.
 */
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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class ClickDispatcher implements View.OnClickListener {

    public final Object target;

    public final int kind;

    /**
     * The constructor accepts any ContextWrapper, but onClick casts it to the activity that
     * matches kind.
     */
    public ClickDispatcher(ContextWrapper target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((AdminActivity) this.target).updateBiodataCheck.setChecked(false);
                return;
            case 1: {
                CBTExaminations exam = (CBTExaminations) this.target;
                // The next button also acts as submit: its trimmed label decides whether to save
                // and open the submit dialog or to advance.
                if (exam.nextButton.getText().toString().trim().equals("SUBMIT")) {
                    exam.saveAnswer();
                    exam.showDialog("SUBMIT", "");
                } else {
                    // currentIndex is zero-based and defaultStep one-based, and they advance
                    // together. With 10 questions, index 9 becomes 10 and wraps to index 0, number
                    // 1.
                    int index = ++exam.currentIndex;
                    exam.defaultStep++;
                    // Wrap around to the first question after the last one
                    if (index == exam.questionCount) {
                        exam.currentIndex = 0;
                        exam.defaultStep = 1;
                    }
                    // By this point currentIndex already points at the next question, or 0 after a
                    // wrap, when saveAnswer runs.
                    exam.saveAnswer();
                    // The progress bar shows the one-based step, so after a wrap it drops back to
                    // 1.
                    exam.progressBar.setProgress(exam.defaultStep);
                    exam.showQuestion();
                }
                return;
            }
            case 2: {
                CBTScheduling activity = (CBTScheduling) this.target;
                // The chosen date goes to a ScheduleDateListener that holds the scheduling
                // activity.
                ScheduleDateListener listener = new ScheduleDateListener(activity);
                Calendar now = Calendar.getInstance();
                // The dialog gets a copy trimmed to midnight, so `now` itself is left unchanged.
                DatePickerDialog dialog = DatePickerDialog.newInstance(listener, now);
                // Earliest selectable date is today
                Calendar today = Calendar.getInstance();
                dialog.setMinDate(today);
                dialog.autoDismiss(true);
                // The string is the tag the fragment manager uses for the dialog.
                dialog.show(activity.getSupportFragmentManager(), "Datepickerdialog");
                return;
            }
            case 3: {
                MenuStudents menuStudents = (MenuStudents) this.target;
                // The static PDF file marker is set before the options are shown.
                ClassroomUtils.setPdfFile("INFORMATION");
                menuStudents.showCourseMaterialOptions();
                return;
            }
            default: {
                StudentsList studentsList = (StudentsList) this.target;
                // Every kind other than 0 to 3 lands here and sends MUTE.
                studentsList.updateRoomStatus("MUTE");
                return;
            }
        }
    }
}
