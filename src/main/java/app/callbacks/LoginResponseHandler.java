/*
 * Handles the login server reply: it saves the raw JSON and some settings to preferences, then
 * opens the next screen. The same class returns its target unchanged from b, as used by
 * CallbackDispatcher, and forwards task failures to an emitter by calling b and then a.
 */
package app.callbacks;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.Login;
import com.welmero.software.eClassroom.R;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoginResponseHandler implements HttpHelper.StringCallback, b4.o_2.b_2, sc.c_2, com.google.android.gms.tasks.OnFailureListener {

    public final Object target;
    public final int mode;

    public LoginResponseHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object b(Object obj) {
        ba.c_2 campaign = (ba.c_2) target;
        return campaign;
    }

    @Override
    public void onResponse(Exception error, String response) {
        Login login = (Login) target;
        login.vibrator.vibrate(80);
        // The vibration and the button reset happen before the outcome check, so the button
        // returns to normal after every reply.
        login.loginButton.revertAnimation();

        if (error != null) {
            ClassroomUtils.showSnackbar(login.rootView, login.getResources().getString(R.string.no_server_connection));
        } else {
            if (response.indexOf("[{") != -1) {
                JSONObject loginData;
                JSONObject settings;
                JSONArray rows;
                try {
                    // The raw reply is saved before parsing, so it stays stored even if a later
                    // step throws. Biodata and Settings must each be arrays with at least one
                    // object. Bad JSON or a missing key ends in the snackbar below, and any
                    // preferences written before the failure remain.
                    login.prefsHelper.replacePreference("jsonLoginData", response);
                    loginData = new JSONObject(login.prefsHelper.preferences.getString("jsonLoginData", ""));
                    rows = loginData.getJSONArray("Biodata");
                    login.prefsHelper.replacePreference("UserCategory", rows.getJSONObject(0).getString("UserCategory").trim());

                    rows = loginData.getJSONArray("Settings");
                    settings = rows.getJSONObject(0);
                    login.prefsHelper.replacePreference("AppVerCode", settings.getString("AppVerCode"));
                    login.prefsHelper.replacePreference("ForceAppUpdate", settings.getString("ForceAppUpdate"));
                    login.openNextScreen();
                } catch (Exception e) {
                    Snackbar.make(login.rootView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(login.rootView, response, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        zc.c_2.a_2 emitter = (zc.c_2.a_2) target;
        emitter.b(e);
        emitter.a();
    }
}
