/*
 * Tests the splash screen and the login screen under Robolectric against the server the app's URLs
 * reach. In the splash tests, denied permissions lead to a request, to no folders, and to a "Need
 * Permissions" dialog that opens the app's settings or ends the screen. Granting them later, by
 * prompt or through settings, makes the folders and opens Login with the carousel data saved.
 * Other splash tests cover the carousel fetch and its cached time, and the missing connection. The
 * login tests cover the home screen each user category reaches, wrong or empty input, an
 * unreachable server, offline mode, a forced update and the messaging token. runSplash and submit
 * drive the screens, serverSettings posts settings to the server first, and find searches a view
 * tree for a text.
 */
package com.welmero.software.eClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.tasks.Tasks;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.callbacks.AppUtils;
import app.callbacks.CallbackDispatcher;

@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    /**
     * LastDownloadTime is written and read in this format, which has no milliseconds.
     */
    private static final String TIME = "dd-MM-yyyy HH:mm:ss";

    @Test
    public void firstStartWithoutPermissionsAsksThemBeforeMakingFoldersAndOffersSettings() {
        Application app = AppHost.boot();
        shadowOf(app).denyPermissions(AppHost.PERMISSIONS);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Every permission is asked for in one request, with request code 1.
        assertEquals(1, asked.requestCode);
        assertEquals(AppHost.PERMISSIONS.length, asked.requestedPermissions.length);
        // Takes the for-result entry queued while the screen was set up off the queue, so that the
        // read further down returns the settings page.
        shadowOf(splash).getNextStartedActivityForResult();
        // The empty suffix checks the app folder itself, and none of the folders may exist while
        // permissions are missing.
        for (String folder : new String[]{"", "/Media", "/Documents", "/Workings"}) {
            assertFalse(folder, new File(splash.database.getAppDirectory() + folder).exists());
        }

        AppHost.connectivityChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is an androidx AlertDialog, which ShadowAlertDialog does not track, so it is
        // taken from ShadowDialog and cast.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Need Permissions"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        // The settings page is the app's own details page, opened with request code 101.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:com.welmero.software.eClassroom", settings.intent.getDataString());
        assertEquals(101, settings.requestCode);
        assertFalse(splash.isFinishing());

        // A further connectivity change shows the dialog again, and its negative button ends the
        // screen.
        AppHost.connectivityChanged();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartGoesOnToLoginOnceTheUserGrantsThePermissionsInThePrompt() {
        Application app = AppHost.boot();
        shadowOf(app).denyPermissions(AppHost.PERMISSIONS);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();

        // The system's prompt: the user allows them all, the screen gets the result and resumes.
        splash.pause();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        splash.resume();
        assertOpensLoginWithTheCarousel(app);
    }

    @Test
    public void firstStartGoesOnToLoginOnceTheUserGrantsThePermissionsInSettings() {
        Application app = AppHost.boot();
        shadowOf(app).denyPermissions(AppHost.PERMISSIONS);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(splash.get()).getNextStartedActivityForResult();
        AppHost.connectivityChanged();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash.get()).getNextStartedActivityForResult();

        splash.pause();
        shadowOf(app).grantPermissions(AppHost.PERMISSIONS);
        // Returning from settings gives RESULT_CANCELED with no data, so the screen has to check
        // the permissions again on resume rather than use the result.
        shadowOf(splash.get()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        splash.resume();
        assertOpensLoginWithTheCarousel(app);
    }

    /** Past the permission prompt and settings pages that the system showed: the folders are made, Login opens. */
    private static void assertOpensLoginWithTheCarousel(Application app) {
        AppUtils utils = new AppUtils(app);
        assertTrue(new File(utils.documentsDirectory).isDirectory() && new File(utils.workingsDirectory).isDirectory());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        AppHost.connectivityChanged();
        AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // jsonSplashData holds the carousel's list, which names slide1.png.
        assertTrue(new AppUtils(app).preferences.getString("jsonSplashData", "").contains("slide1.png"));
    }

    @Test
    public void firstStartFetchesTheCarouselKeepsItWithTheTimeAndOpensLogin() throws Exception {
        AppHost.boot();
        // The list fills as the app sends requests, so it is compared only after the splash run.
        java.util.List<String> sent = AppHost.requests();
        // The time is cut to whole seconds to match the format's precision, so 12345 ms becomes
        // 12000.
        long before = new Date().getTime() / 1000 * 1000;
        Login login = (Login) AppHost.follow(runSplash(0));
        // Exactly two requests go out, in this order: the processor, then the carousel zip.
        assertEquals(java.util.Arrays.asList("https://server.example/eClassroom/Processor.php",
                "https://server.example/eClassroom/data/Carousel.zip"), sent);

        SharedPreferences prefs = login.prefsHelper.preferences;
        assertTrue(prefs.getString("jsonSplashData", "").contains("slide1.png"));
        long kept = new SimpleDateFormat(TIME, Locale.getDefault()).parse(prefs.getString("LastDownloadTime", "")).getTime();
        assertTrue(kept >= before && kept <= new Date().getTime());
        assertEquals("2024/2025", prefs.getString("Session", ""));
        // The carousel zip is unpacked into mediaDirectory.
        assertTrue(new File(login.prefsHelper.mediaDirectory, "slide3.png").length() > 0);
        assertFalse(AppHost.texts(login.rootView).contains("Cloned!"));
    }

    @Test
    public void freshCacheWaitsTheShortTimerAndStaleCacheIsFetchedAgain() throws Exception {
        Application app = AppHost.boot();
        runSplash(0);
        SharedPreferences prefs = new AppUtils(app).preferences;
        // The app does not write Marker, so whether it survives shows whether the preferences were
        // cleared.
        prefs.edit().putString("Marker", "kept").commit();

        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        AppHost.connectivityChanged();
        // This only lets 500 ms pass: with a fresh cache nothing is fetched and nothing is started
        // before the timer fires.
        AppHost.settle(500, () -> false);
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Three seconds on the main looper fire the short timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("kept", prefs.getString("Marker", ""));
        splash.pause();

        // Downloaded 13 hours ago, to be reloaded after 1 hour: fetched again, also in the afternoon.
        TimeZone zone = TimeZone.getDefault();
        // The offset makes local time about 14:00 whatever the UTC hour: at 09 UTC it is +5. The
        // value 14 minus the hour runs from -9 to 14, within ZoneOffset's range of ±18.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            // A one-hour reload period with a download 13 hours old makes the cache stale.
            prefs.edit().putString("ElapseHour", "1").putString("LastDownloadTime",
                    new SimpleDateFormat(TIME, Locale.getDefault()).format(new Date(new Date().getTime() - 13 * 3600000L))).commit();
            assertEquals(Login.class.getName(), runSplash(0).getComponent().getClassName());
        } finally {
            TimeZone.setDefault(zone);
        }
        // A stale cache clears the preferences before fetching, so Marker is gone.
        assertEquals("", prefs.getString("Marker", ""));
        // The fetch overwrote the 1 written above with 24.
        assertEquals("24", prefs.getString("ElapseHour", ""));
    }

    @Test
    public void noConnectionShowsTheSnackbarWhoseCloseEndsTheApp() {
        Application app = AppHost.boot();
        // A null active network means no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The connectivity receiver is registered while the screen is resumed and, as the last
        // check shows, removed on pause.
        assertTrue(shadowOf(app).hasReceiverForIntent(connectivity));

        AppHost.connectivityChanged();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = controller.get().getWindow().getDecorView();
        assertTrue(AppHost.texts(decor).contains("Cannot detect internet connections"));
        // The snackbar's Close action is found by its text.
        find(decor, "Close").performClick();
        assertTrue(controller.get().isFinishing());

        controller.pause();
        assertFalse(shadowOf(app).hasReceiverForIntent(connectivity));
    }

    @Test
    public void userCategoryOpensTheLecturersHomeOrTheAdminDashboard() throws Exception {
        Application app = AppHost.boot();
        // Each login uses a fresh Login screen, so the second result is not affected by the first.
        submit(Robolectric.buildActivity(Login.class).setup().get(), "LEC001", "1111");
        AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MenuLecturers.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        submit(Robolectric.buildActivity(Login.class).setup().get(), "ADMIN01", "9999");
        AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AdminActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCredentialsShowTheServersTextAndAnEmptyFieldSendsNothing() {
        Application app = AppHost.boot();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The static progressDialog is nulled first; if it is still null after an empty PIN, no
        // request was started.
        HttpHelper.progressDialog = null;
        submit(login, "ND21CS001", "");
        AppHost.settle(300, () -> false);
        assertNull(HttpHelper.progressDialog);

        submit(login, "ND21CS001", "9999");
        assertTrue(AppHost.settle(30000, () -> AppHost.texts(login.rootView).contains("Invalid login details!")));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheNoConnectionText() {
        AppHost.boot();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The host cannot be resolved, so the app shows its no_server_connection string.
        login.prefsHelper.processorUrl = "http://no-such-host.example/eClassroom/Processor.php";
        submit(login, "ND21CS001", "1234");
        String text = login.getString(R.string.no_server_connection);
        assertTrue(AppHost.settle(30000, () -> AppHost.texts(login.rootView).contains(text)));
    }

    @Test
    public void runOfflineWithASavedLoginOpensTheHomeScreenWithoutTheServer() throws Exception {
        Application app = AppHost.boot();
        // RunOffline is set on the server before the splash runs, so the splash's fetch picks it
        // up.
        serverSettings("RunOffline", "T");
        // The first login goes through the server and saves the login used by the offline run.
        submit((Login) AppHost.follow(runSplash(0)), "ND21CS001", "1234");
        AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MenuStudents.class, AppHost.follow(shadowOf(app).getNextStartedActivity()).getClass());

        // The cache is now fresh, so the splash waits on its short timer, and 3000 ms lets it
        // fire.
        Login login = (Login) AppHost.follow(runSplash(3000));
        assertEquals("ND21CS001", login.regNumberField.getText().toString());
        View offline = login.findViewById(R.id.chkRunOffline);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // With Run offline checked, the login button opens the home screen at once, with no
        // waiting on the server.
        offline.performClick();
        login.loginButton.performClick();
        assertEquals(MenuStudents.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionWithForceAppUpdateShowsTheUpdateNotification() throws Exception {
        Application app = AppHost.boot();
        // AppVerCode 36 is above the seed's 35, so the app sees a newer version.
        serverSettings("AppVerCode", "36", "ForceAppUpdate", "T");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        submit(login, "ND21CS001", "1234");
        assertTrue(AppHost.settle(30000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Notification", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(app).getNextStartedActivity();
        // The update button opens the store page for the app's package and ends the login screen.
        assertEquals("market://details?id=com.welmero.software.eClassroom", market.getDataString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theMessagingTokenIsSentWithAuth() throws Exception {
        AppHost.boot();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The token task Login asked for cannot succeed here (no messaging service): the listener gets a done one.
        new CallbackDispatcher(login, 0).onComplete(Tasks.forResult("tok"));
        StringBuilder sent = new StringBuilder();
        // A loopback server on port 0 takes any free port and records each request body.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            sent.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        capture.start();
        login.prefsHelper.processorUrl = "http://127.0.0.1:" + capture.getAddress().getPort() + "/Processor.php";
        submit(login, "ND21CS001", "1234");
        AppHost.settle(30000, () -> sent.length() > 0);
        capture.stop(0);
        // The login post must carry the token as a Token form field.
        assertTrue(sent.toString(), sent.toString().contains("Token=tok"));
    }

    /** Starts the splash screen from the launcher, lets its timer run, pauses it and returns the screen it asked for. */
    private static Intent runSplash(long timerMillis) {
        // Pass 0 when the splash is expected to fetch, or the short timer's length when the cache
        // is fresh; pausing at the end removes the receiver before the next splash starts.
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        AppHost.connectivityChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timerMillis));
        AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        splash.pause();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void submit(Login login, String regNumber, String pin) {
        // Fills both fields and clicks, so the screen's own checks, such as refusing an empty PIN,
        // still run.
        login.regNumberField.setText(regNumber);
        login.pinField.setText(pin);
        login.loginButton.performClick();
    }

    /** The school's settings as an admin saves them (the seed's values, with the given changes). */
    private static void serverSettings(String... changes) throws Exception {
        // Map.of holds these ten pairs but is immutable and unordered, so they are copied into a
        // LinkedHashMap that the changes can replace.
        Map<String, String> p = new LinkedHashMap<>(Map.of("reqID", "SAVE_SETTINGS", "Session", "2024/2025", "Semester", "First",
                "AppVerCode", "35", "TestHoursCode", "2", "ReloadHours", "24", "RunOffline", "F", "ForceAppUpdate", "F", "EnableDataRequest", "T"));
        // Changes come as key, value pairs: ("AppVerCode", "36") replaces the seed's 35, and an
        // odd count would read past the array.
        for (int i = 0; i < changes.length; i += 2) p.put(changes[i], changes[i + 1]);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            // Each value is URL-encoded, so "2024/2025" is sent as 2024%2F2025; each pair starts
            // with '&', and the first one is dropped below.
            body.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(new AppUtils(RuntimeEnvironment.getApplication()).processorUrl).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.substring(1).getBytes(StandardCharsets.UTF_8));
        // Reading the reply completes the post, and the reply has to start with "Settings".
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).startsWith("Settings"));
    }

    private static View find(View view, String text) {
        // Searches depth first and returns the first TextView whose text equals the given text, or
        // null when none does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
