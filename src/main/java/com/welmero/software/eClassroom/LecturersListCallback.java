/*
 * Handles the login reply for the lecturers list screen. It vibrates for 80 ms on every reply and
 * shows a no-connection snackbar on failure. When the role is exactly AUTHENTICATE, a body
 * containing "[{" replaces jsonLoginData, MenuLecturers is started with a slide transition and the
 * current screen is finished; any other text is shown in a snackbar.
 */
package com.welmero.software.eClassroom;

import android.content.Intent;

import app.state.ClassroomUtils;

public class LecturersListCallback implements HttpHelper.StringCallback {
    public final LecturersList lecturers;

    public LecturersListCallback(LecturersList lecturers) {
        this.lecturers = lecturers;
    }

    @Override
    public void onResponse(Exception exp, String value) {
        // Vibrate the Phone for haptic feedback
        lecturers.vibrator.vibrate(80);

        if (exp != null) {
            ClassroomUtils.showSnackbarWithAction(lecturers.rootView, lecturers.footer,
                    lecturers.getResources().getString(R.string.no_server_connection));
        } else {
            // Exact match, unlike the contains check CourseOutlineCallback applies to userRole.
            if (ClassroomUtils.userRole.equals("AUTHENTICATE")) {
                if (value.indexOf("[{") != -1) {
                    // Save the new data to the Shared Preferences
                    lecturers.prefsHelper.replacePreference("jsonLoginData", value);

                    // Launch the lecturers section
                    lecturers.startActivity(new Intent(lecturers.getApplicationContext(), MenuLecturers.class));
                    // The transition applies to the launch only because it is called right after
                    // startActivity.
                    lecturers.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                    // Close the current screen
                    lecturers.finish();
                } else {
                    ClassroomUtils.showSnackbarWithAction(lecturers.rootView, lecturers.footer, value);
                }
            }
        }
    }
}
