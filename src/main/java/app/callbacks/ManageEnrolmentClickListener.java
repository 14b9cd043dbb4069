/*
 * Handles a tap on a subject row in the students' menu: it selects that subject, switches the
 * shared role to enrolment management and sends the menu's request.
 */
package app.callbacks;

import android.view.View;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.MenuStudents;

public final class ManageEnrolmentClickListener implements View.OnClickListener {
    public final MenuStudents.SubjectAdapter adapter;
    public final int position;

    public ManageEnrolmentClickListener(MenuStudents.SubjectAdapter subjectAdapter, int i) {
        this.adapter = subjectAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MenuStudents.SubjectAdapter subjectAdapter = this.adapter;
        subjectAdapter.selectSubject(this.position);
        // ClassroomUtils.userRole is static state shared across screens. It is set before
        // sendRequest, the same order MenuActionClickListener uses for its download request.
        ClassroomUtils.userRole = "MANAGE_ENROLMENT";
        subjectAdapter.menuStudents.sendRequest();
    }
}
