/*
 * Handles clicks for three screens, chosen by kind. Kind 0 gathers an admin settings form into a
 * map of one-element lists and sends it to the server. Kinds 1 and 2 select an answer option in
 * the examination or review screen. Any other kind closes the splash screen.
 */
package app.callbacks;

import android.content.ContextWrapper;
import android.view.View;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.CBTExaminations;
import com.welmero.software.eClassroom.CBTQuestionsReview;
import com.welmero.software.eClassroom.SplashScreen;

import app.state.ClassroomUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class SettingsClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public SettingsClickListener(ContextWrapper contextWrapper, int i) {
        this.kind = i;
        this.target = contextWrapper;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AdminActivity adminActivity = (AdminActivity) this.target;
                // userRole is set first because the fallback branch below sends it as the request
                // id, so that path sends SAVE_SETTINGS.
                ClassroomUtils.userRole = "SAVE_SETTINGS";
                // Each checkbox becomes "T" or "F". str starts as "T" and is reused for the
                // delete-working-files flag, switching to "F" only when that box is unchecked.
                String str = "T";
                String str2 = adminActivity.runOfflineCheck.isChecked() ? str : "F";
                String str3 = adminActivity.forceUpdateCheck.isChecked() ? str : "F";
                String str4 = adminActivity.dataRequestCheck.isChecked() ? str : "F";
                if (!adminActivity.deleteWorkingFileCheck.isChecked()) {
                    str = "F";
                }
                HashMap hashMap = new HashMap();
                String key = "opCode";
                List asList;
                // The biodata box wins over the registration box. With both unchecked, the request
                // goes under reqID with the role value instead of under opCode.
                if (adminActivity.updateBiodataCheck.isChecked()) {
                    asList = Arrays.asList("GET_ALL_BIODATA");
                } else if (adminActivity.updateRegistrationCheck.isChecked()) {
                    asList = Arrays.asList("GET_ALL_REGISTRATION_GROUP");
                } else {
                    asList = Arrays.asList(ClassroomUtils.userRole);
                    key = "reqID";
                }
                hashMap.put(key, asList);
                // Every value is wrapped in a one-element list, text fields are sent as typed
                // without trimming, and the semester is the spinner's selected item as text.
                hashMap.put("Session", Arrays.asList(adminActivity.sessionInput.getText().toString()));
                hashMap.put("Semester", Arrays.asList(adminActivity.semesterSpinner.getSelectedItem().toString()));
                hashMap.put("AppVerCode", Arrays.asList(adminActivity.appVerCodeInput.getText().toString()));
                hashMap.put("TestHoursCode", Arrays.asList(adminActivity.testHoursInput.getText().toString()));
                hashMap.put("ReloadHours", Arrays.asList(adminActivity.reloadHoursInput.getText().toString()));
                hashMap.put("RunOffline", Arrays.asList(str2));
                hashMap.put("ForceAppUpdate", Arrays.asList(str3));
                hashMap.put("EnableDataRequest", Arrays.asList(str4));
                hashMap.put("DeleteWorkingFiles", Arrays.asList(str));
                adminActivity.sendToServer(hashMap);
                return;
            }
            case 1:
                ((CBTExaminations) this.target).optionBRadio.performClick();
                return;
            case 2:
                ((CBTQuestionsReview) this.target).optionCRadio.performClick();
                return;
            default: {
                SplashScreen splashScreen = (SplashScreen) this.target;
                // The activity is finished before the snackbar is dismissed.
                splashScreen.finish();
                splashScreen.snackbar.dismiss();
                return;
            }
        }
    }
}
