/*
 * Routes clicks from several screens through one listener. The action number given at construction
 * decides which screen type the target is cast to and which step runs. Some branches only dismiss
 * a sheet or forward a click. Others set the shared ClassroomUtils.userRole before calling into
 * the screen, so the screen's request or dialog code can tell what to do.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.CBTAttendance;
import com.welmero.software.eClassroom.CBTExaminations;
import com.welmero.software.eClassroom.CBTQuestionsReview;
import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.ChatLookup;
import com.welmero.software.eClassroom.LecturersList;
import com.welmero.software.eClassroom.MenuLecturers;

import java.util.ArrayList;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Values 0 to 5 have their own cases, and any other value falls
     * to the default, which expects a MenuLecturers target.
     */
    public final int action;
    /**
     * Must be of the type the chosen branch casts to, or onClick throws ClassCastException.
     */
    public final Object target;
    public ActivityClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }
    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (action) {
            case 0:
                AdminActivity adminActivity = (AdminActivity) this.target;
                // The role is set before sendRequest runs, so that call already sees the new
                // value.
                ClassroomUtils.userRole = "LOAD_LECTURERS_LIST";
                adminActivity.sendRequest();
                return;
            case 1:
                CBTAttendance attendance = (CBTAttendance) this.target;
                attendance.vibrator.vibrate(80);
                ClassroomUtils.userRole = "SAVE_ATTENDANCE";
                // Fresh lists are made on each click, so a second save does not resend entries
                // picked earlier. checked, regNumbers and pins are parallel arrays read by the
                // same index; with checked = {true, false, true}, entries 0 and 2 are added.
                attendance.regList = new ArrayList<>();
                attendance.pinList = new ArrayList<>();
                int i2 = 0;
                while (true) {
                    boolean[] checked = attendance.checked;
                    if (i2 < checked.length) {
                        if (checked[i2]) {
                            attendance.regList.add(attendance.regNumbers[i2]);
                            attendance.pinList.add(attendance.pins[i2]);
                        }
                        i2++;
                    } else {
                        attendance.sendRequest();
                        return;
                    }
                }

            case 2:
                CBTExaminations examinations = (CBTExaminations) this.target;
                // Forwards the click to the option D radio button, so its own click handling runs
                // as if it were tapped.
                examinations.optionDRadio.performClick();
                return;
            case 3:
                CBTQuestionsReview cBTQuestionsReview = (CBTQuestionsReview) this.target;
                int i3 = cBTQuestionsReview.currentIndex - 1;
                cBTQuestionsReview.currentIndex = i3;
                // Steps one question back and wraps from the first to the last. With questionCount
                // 10 and currentIndex 0, i3 is -1, so currentIndex becomes 9 and displayStart 10,
                // which also moves the progress bar to the end.
                cBTQuestionsReview.displayStart--;
                if (i3 < 0) {
                    int i4 = cBTQuestionsReview.questionCount;
                    cBTQuestionsReview.currentIndex = i4 - 1;
                    cBTQuestionsReview.displayStart = i4;
                }
                cBTQuestionsReview.progressBar.setProgress(cBTQuestionsReview.displayStart);
                cBTQuestionsReview.showQuestion();
                return;
            case 4:
                ChatGroupFragment chatGroupFragment = (ChatGroupFragment) this.target;
                chatGroupFragment.actionMenu.close(true);
                intent = new Intent(chatGroupFragment.context, ChatLookup.class);
                // The chat lookup screen is started from the fragment's host context
                chatGroupFragment.startActivity(intent);
                return;
            case 5:
                ((LecturersList) this.target).bottomSheet.dismiss();
                return;
            default:
                MenuLecturers lecturers = (MenuLecturers) this.target;
                lecturers.bottomSheet.dismiss();
                // Same flow as the default in AssessmentOrExcelSheetClickListener, but with the SIMS
                // export role.
                ClassroomUtils.userRole = "EXPORTS_SCORES_TOSIMS";
                lecturers.showExitDialog();
        }
    }
}
