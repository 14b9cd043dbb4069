package com.welmero.software.eClassroom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** What the Android host does for the app under Robolectric: the server, permissions, connectivity, time. */
public final class AppHost {
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.VIBRATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.WAKE_LOCK, Manifest.permission.INTERNET, Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.ACCESS_NETWORK_STATE};

    private AppHost() {
    }

    /**
     * Starts the school-server stand-in (once) with its seed state, grants the app's permissions and creates Picasso's
     * provider, as a phone creates the manifest's providers before the app runs (Robolectric does not).
     */
    public static Application boot() {
        SchoolServer.start().reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.setupContentProvider(PicassoProvider.class);
        return app;
    }

    /** The system's connectivity broadcast, which a receiver gets as soon as it registers. */
    public static void connectivityChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs the main looper, while background threads (network) work, until done() or the timeout. */
    public static boolean settle(long timeoutMillis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Starts the activity the app asked the system for last, as the system would. */
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the launcher, as a user starts the app: the splash screen runs, then the Login screen it opens. */
    public static Login launch() throws ClassNotFoundException {
        Application app = boot();
        Robolectric.buildActivity(SplashScreen.class).setup();
        connectivityChanged();
        settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        return (Login) follow(shadowOf(app).getNextStartedActivity());
    }

    /** Launches the app and logs in; returns the screen the login opens (null if none opened). */
    public static Activity login(String regNumber, String pin) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Login login = launch();
        login.regNumberField.setText(regNumber);
        login.pinField.setText(pin);
        login.loginButton.performClick();
        settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : follow(next);
    }

    /** Logs in again from a new Login screen (the splash already ran); returns the screen the login opens. */
    public static Activity loginAgain(String regNumber, String pin) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.regNumberField.setText(regNumber);
        login.pinField.setText(pin);
        login.loginButton.performClick();
        settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Storage as on a device: the public folders inside external storage, the root the FileProvider's external-path
     * names (Robolectric keeps the two apart). FileProvider keeps its roots in a static map, while the host gives each
     * test a new storage folder, so the map is emptied.
     */
    public static void deviceStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The URLs of the requests the app sends through Ion from now on, as they go out. */
    public static List<String> requests() {
        List<String> urls = Collections.synchronizedList(new ArrayList<>());
        Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient().insertMiddleware(new SimpleMiddleware() {
            @Override
            public void onRequest(OnRequestData data) {
                urls.add(data.request.getUri().toString());
            }
        });
        return urls;
    }

    /** The texts a screen shows, in view order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) out.append(" | ").append(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
