/*
 * Starts a login once both the registration number and PIN fields are filled. With the remember
 * box checked it tries an offline login from stored data. Otherwise it clears the stored request
 * data and posts an AUTH request built from the fields and saved preferences, and
 * LoginResponseHandler handles the reply.
 */
package app.callbacks;

import android.view.View;
import android.widget.CheckBox;

import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.Login;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LoginClickListener implements View.OnClickListener {
	public final CheckBox rememberCheckBox;
	public final Login login;

	@Override
	public final void onClick(View view) {
		// If either field is empty the tap is ignored, with no animation and no request.
		if (!login.regNumberField.getText().toString().equals("") && !login.pinField.getText().toString().equals("")) {
			AppUtils.hideSoftKeyboard(login);
			login.loginButton.startAnimation();
			if (rememberCheckBox.isChecked()) {
				// On the offline path no request runs, so the animation is reverted at once; if
				// hasOfflineLogin returns false, nothing further happens.
				login.loginButton.revertAnimation();
				if (login.hasOfflineLogin()) {
					login.openNextScreen();
				}
			} else {
				// Stored request data is emptied before each new online authentication.
				login.prefsHelper.replacePreference("jsonRequestData", "");
				login.pendingText = "AUTHENTICATE";
				Map<String, List<String>> params = new HashMap<>();
				if (login.pendingText.equals("AUTHENTICATE")) {
					// The role was set one line above, so the fields, the saved token, session and
					// semester always go out, with empty strings for values not stored.
					params.put("reqID", Arrays.asList("AUTH"));
					params.put("RegNumber", Arrays.asList(login.regNumberField.getText().toString()));
					params.put("PIN", Arrays.asList(login.pinField.getText().toString()));
					params.put("Token", Arrays.asList(login.prefsHelper.preferences.getString("Token", "")));
					params.put("Session", Arrays.asList(login.prefsHelper.preferences.getString("Session", "")));
					params.put("Semester", Arrays.asList(login.prefsHelper.preferences.getString("Semester", "")));
				}
				HttpHelper.post(login, login.prefsHelper.processorUrl, "Authenticating...", params, false, new LoginResponseHandler(login, 0));
			}
		}
	}

	public LoginClickListener(Login login, CheckBox rememberCheckBox) {
		this.login = login;
		this.rememberCheckBox = rememberCheckBox;
	}
}
