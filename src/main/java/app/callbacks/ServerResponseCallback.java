/*
 * Serves two unrelated callers through one target field. onResponse casts the target to
 * CBTScheduling and handles an HTTP reply by the current userRole. onComplete casts it to
 * ChatGroupFragment and starts a RoomStatus snapshot listener. An instance therefore works only
 * for the method that matches its target's type; the other method throws ClassCastException.
 */
package app.callbacks;

import app.state.ClassroomUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welmero.software.eClassroom.CBTScheduling;
import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.R;

import org.json.JSONObject;

/**
 * The scheduling screen's LOAD_SCHEDULES and SAVE_SCHEDULES replies (target CBTScheduling), and the
 * chat room's mute-status listener (target ChatGroupFragment, once Firestore is ready).
 */
public final class ServerResponseCallback implements HttpHelper.StringCallback, OnCompleteListener {

    public final Object target;

    public ServerResponseCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onResponse(Exception error, String response) {
        CBTScheduling schedule = (CBTScheduling) this.target;
        // Every reply vibrates for 80 ms before any other handling, whether it succeeded or
        // failed.
        schedule.vibrator.vibrate(80);

        if (error != null) {
            ClassroomUtils.showSnackbarWithAction(schedule.rootView, schedule.footerText, schedule.getResources().getString(R.string.no_server_connection));
        } else if (ClassroomUtils.userRole.equals("LOAD_SCHEDULES") && response.contains("[{")) {
            // The saved schedule of this course and category fills the form.
            try {
                // The "[{" check above only lets through replies that look like a non-empty array
                // of objects, so element 0 is assumed to exist. A missing key or malformed JSON
                // throws, and the catch below shows the exception message instead.
                JSONObject json = new JSONObject(response).getJSONArray("Schedules").getJSONObject(0);
                schedule.numQuestionsInput.setText(json.getString("NoQuestions"));
                schedule.overallScoreInput.setText(json.getString("OverallScore"));
                schedule.examDateInput.setText(json.getString("ExamDate"));
                schedule.beginTimeInput.setText(json.getString("BeginTime"));
                schedule.endTimeInput.setText(json.getString("EndTime"));
                schedule.durationInput.setText(json.getString("Duration"));
                schedule.demoPercentInput.setText(json.getString("DemoPercent"));
                schedule.qFilenameInput.setText(json.getString("QFilename"));
                // Only "T" checks the box; any other value unchecks it.
                schedule.lockLoginCheck.setChecked(json.getString("LockLogin").equals("T"));
            } catch (Exception e) {
                ClassroomUtils.showSnackbarWithAction(schedule.rootView, schedule.footerText, e.getMessage());
            }
        } else {
            // Reached for every other role, including SAVE_SCHEDULES, and when a LOAD_SCHEDULES
            // reply has no rows; the raw reply text is shown as is.
            ClassroomUtils.showSnackbarWithAction(schedule.rootView, schedule.footerText, response);
        }
    }

    @Override
    public void onComplete(Task task) {
        // The room's RoomStatus entries (group-wide and per user) decide whether it shows as muted.
        ChatGroupFragment fragment = (ChatGroupFragment) this.target;
        // The task result is ignored, and each call adds another listener.
        fragment.firestore.collection("RoomStatus").whereEqualTo("groupID", ClassroomUtils.getGroupId())
                .addSnapshotListener(new RoomMuteStatusListener(fragment));
    }
}
