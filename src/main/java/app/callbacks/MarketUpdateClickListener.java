/*
 * Handles the update dialog's button: it opens the app's market listing, then clears the saved
 * preferences and all of the app's user data, and closes the login screen.
 */
package app.callbacks;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welmero.software.eClassroom.Login;

public final class MarketUpdateClickListener implements DialogInterface.OnClickListener {
	public final Login login;

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		android.content.Intent webIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welmero.software.eClassroom"));
		// The listing opens in a new task and document and is kept out of history.
		webIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		login.startActivity(webIntent);
		// The market activity is started first, before preferences and the app's user data are
		// cleared.
		login.prefsHelper.clearPreferences();
		((ActivityManager) login.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
		login.finish();
	}

	public MarketUpdateClickListener(Login login) {
		this.login = login;
	}
}
