/*
 * Collects several inputs from the lecturer screen: the course, programme, mode and level choices,
 * the subject code, the active checkbox and the staff number. When a subject code was typed, it
 * sets the register role and passes them to fetchData; an empty code just closes the sheet.
 */
package app.callbacks;

import android.view.View;
import android.widget.CheckBox;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.MenuLecturers;

public final class RegisterSubjectClickListener implements View.OnClickListener {

    public final MenuLecturers lecturers;
    public final CheckBox subjectCheckBox;
    public RegisterSubjectClickListener(MenuLecturers lecturers, CheckBox subjectCheckBox) {
        this.lecturers = lecturers;
        this.subjectCheckBox = subjectCheckBox;
    }
    @Override
    public final void onClick(View view) {
        MenuLecturers lecturers = this.lecturers;
        CheckBox subjectCheckBox = this.subjectCheckBox;
        // Each spinner's selected item id is used as an index into its matching id array, so the
        // ids must equal the item positions.
        String courseId = lecturers.courseIds[(int) lecturers.courseSpinner.getSelectedItemId()];
        String programmeId = lecturers.programmeIds[(int) lecturers.programmeSpinner.getSelectedItemId()];
        String programmeOptionId = lecturers.programmeOptions[(int) lecturers.modeSpinner.getSelectedItemId()];
        String levelOptionId = lecturers.levelOptions[(int) lecturers.levelSpinner.getSelectedItemId()];
        String subjectID = lecturers.subjectCodeField.getText().toString();
        // A checked box is sent as "T", an unchecked one as "F".
        String active = subjectCheckBox.isChecked() ? "T" : "F";
        String staff_ID = lecturers.regNumberField.getText().toString();

        if (subjectID.isEmpty()) {
            lecturers.bottomSheet.dismiss();
        } else {
            ClassroomUtils.userRole = "REGISTER_LECTURER_SUBJECT";
            lecturers.fetchData(courseId, programmeId, programmeOptionId, levelOptionId, subjectID, active, staff_ID);
        }
    }
}
