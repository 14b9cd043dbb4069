/*
 * Handles the splash screen's download of start-up data. A reply holding a JSON array of objects
 * replaces all stored preferences with the raw text, the download time and the first Settings
 * entry. It then deletes the old carousel zip and downloads a new one. No reply shows a
 * no-connection snackbar.
 */
package app.callbacks;

import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.R;
import com.welmero.software.eClassroom.SplashScreen;

import com.koushikdutta.async.future.FutureCallback;
import app.state.ClassroomUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class SplashDownloadCallback implements FutureCallback {
    public final SplashScreen screen;
    public SplashDownloadCallback(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
    @Override
    public final void onCompleted(Exception ex, Object response) {
        SplashScreen screen = this.screen;
        screen.vibrator.vibrate(80);
        if (response != null) {
            String jsonSubjects = (String) response;
            // A reply without "[{" leaves stored data untouched and shows nothing.
            if (jsonSubjects.contains("[{")) {
                // Clearing first drops keys from earlier runs before the new ones are written.
                screen.database.clearPreferences();
                screen.database.replacePreference("jsonSplashData", jsonSubjects);
                // HH is the 24-hour field, so 14:05 is stored as "14:05".
                screen.database.replacePreference("LastDownloadTime", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date()));
                try {
                    JSONObject settings = new JSONObject(jsonSubjects).getJSONArray("Settings").getJSONObject(0);
                    screen.database.replacePreference("Session", settings.getString("Session"));
                    screen.database.replacePreference("Semester", settings.getString("Semester"));
                    screen.database.replacePreference("HoursForTest", settings.getString("HoursForTest"));
                    screen.database.replacePreference("EnableAdMob", settings.getString("EnableAdMob"));
                    screen.database.replacePreference("RunOffline", settings.getString("RunOffline"));
                    // The server's CarouselReloadHour value is stored under the key ElapseHour.
                    screen.database.replacePreference("ElapseHour", settings.getString("CarouselReloadHour"));

                    // The old zip is removed before the download to the same path. If any setting
                    // is missing, the parse throws, the download is skipped and the values written
                    // so far stay.
                    new File(screen.database.carouselZipPath).delete();

                    HttpHelper.download(screen, screen.database.carouselUrl, screen.database.carouselZipPath, "Connecting to Server...", false, new RequestCallbacks(screen, 2));
                } catch (Exception exp) {}
            }
        } else {
            ClassroomUtils.showSnackbar(screen.rootView, screen.getResources().getString(R.string.no_server_connection));
        }
    }
}
