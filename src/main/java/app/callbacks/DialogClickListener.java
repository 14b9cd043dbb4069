/*
 * Serves as one click listener class for several screens. The action number chosen at construction
 * decides which type target is cast to and what the click does. Case 0 clears the AdminActivity
 * registration check, 1 dismisses the CBTAttendance sheet, 2 and 3 step through questions, 4
 * re-enables the chat network, and every other value rebuilds the student profile sheet. The
 * caller must pass a target of the type that matches the action, or the cast fails at click time.
 */
package app.callbacks;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.CBTAttendance;
import com.welmero.software.eClassroom.CBTExaminations;
import com.welmero.software.eClassroom.CBTQuestionsReview;
import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.R;
import com.welmero.software.eClassroom.StudentsList;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(Object o, int i) {
        this.action = i;
        this.target = o;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ((AdminActivity) this.target).updateRegistrationCheck.setChecked(false);
                return;
            case 1:
                ((CBTAttendance) this.target).bottomSheet.dismiss();
                return;
            // Moves one question back and does nothing while currentIndex is 0. For example, index
            // 3 with step 4 becomes index 2 with step 3. The step value drives the progress bar.
            case 2:
                CBTExaminations exams = (CBTExaminations) this.target;
                if (exams.currentIndex != 0) {
                    int i = exams.currentIndex - 1;
                    exams.currentIndex = i;
                    exams.defaultStep--;
                    // Wraps to the last question, with the step set to questionCount, if the index
                    // has dropped below zero.
                    if (i < 0) {
                        int i2 = exams.questionCount;
                        exams.currentIndex = i2 - 1;
                        exams.defaultStep = i2;
                    }
                    exams.saveAnswer();
                    exams.progressBar.setProgress(exams.defaultStep);
                    exams.showQuestion();
                    return;
                }
                return;
            // Moves one question forward and wraps after the last. For example, with questionCount
            // 10, index 9 becomes 10, which equals the count, so the index resets to 0 and the
            // displayed position resets to 1.
            case 3:
                CBTQuestionsReview exams2 = (CBTQuestionsReview) this.target;
                exams2.currentIndex++;
                exams2.displayStart++;
                if (exams2.currentIndex == exams2.questionCount) {
                    exams2.currentIndex = 0;
                    exams2.displayStart = 1;
                }
                exams2.progressBar.setProgress(exams2.displayStart);
                exams2.showQuestion();
                return;
            case 4:
                ChatGroupFragment chatGroups = (ChatGroupFragment) this.target;
                // Closes the action menu, then asks Firestore to re-enable network access.
                // ViewCallbackAdapter receives the completion.
                chatGroups.actionMenu.close(true);
                chatGroups.firestore.enableNetwork().addOnCompleteListener(new ViewCallbackAdapter(chatGroups));
                return;
            default:
                // Replaces the current bottom sheet with a fresh profile sheet for the student at
                // selectedIndex in filteredStudents. The old sheet must exist, because it is
                // dismissed first.
                StudentsList students = (StudentsList) this.target;
                students.bottomSheet.dismiss();
                students.bottomSheet = new BottomSheetDialog(students);
                // FLAG_SECURE stops the profile sheet from appearing in screenshots and on
                // non-secure displays.
                students.bottomSheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                students.bottomSheet.setContentView(R.layout.short_profile);
                students.bottomSheet.setCanceledOnTouchOutside(false);
                // With cancel on outside touch and on back both turned off, the close button,
                // whose NavigationClickListener action 1 dismisses the sheet, is the way out.
                students.bottomSheet.setCancelable(false);
                ((TextView) students.bottomSheet.findViewById(R.id.FullNames)).setText(students.filteredStudents.get(students.selectedIndex).getFullName());
                ImageView imageView = (CircleImageView) students.bottomSheet.findViewById(R.id.Photo);

                imageView.setOnClickListener(new SearchAndLoadPhotoClickListener(students, imageView, 1));
                students.bottomSheet.findViewById(R.id.btn_close).setOnClickListener(new NavigationClickListener(students, 1));

                students.bottomSheet.show();
                // The photo's own click listener is triggered immediately, so the photo starts
                // loading as soon as the sheet appears.
                imageView.performClick();
                return;
        }
    }
}
