package app.callbacks;

import android.view.View;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.MenuLecturers;

public final class LecturerEnrolmentClickListener implements View.OnClickListener {

    public final MenuLecturers.RegisteredCoursesAdapter holder;

    public final int position;

    public LecturerEnrolmentClickListener(MenuLecturers.RegisteredCoursesAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        this.holder.selectSubject(this.position);
        // Order matters: the subject and the static role are set before fetchData, and the
        // role replaces whatever the last listener stored.
        ClassroomUtils.userRole = "MANAGE_ENROLMENT";
        this.holder.menuLecturers.fetchData();

    }
}
