/*
 * Checks application startup and push handling under Robolectric. DeviceOrderApp puts FirebaseApp
 * initialisation ahead of MyApplication.onCreate, and one test uses it to check that the
 * application registers its lifecycle listener, starts eService and turns on messaging auto-init.
 * Another test advances the main looper to time eService's refresh schedule and checks that
 * destroying the service removes it. The push tests call MessagingService.onMessageReceived
 * directly, once with a notification payload and once with data only, and shownNotification
 * requires that exactly one notification with the given title was posted.
 */
package com.welmero.software.eClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.callbacks.ActivityLifecycleListener;

@RunWith(RobolectricTestRunner.class)
public class PushAndAppTest {
    /** A device installs the manifest's FirebaseInitProvider before Application.onCreate; Robolectric does not. */
    public static class DeviceOrderApp extends MyApplication {
        @Override
        public void onCreate() {
            FirebaseApp.clearInstancesForTest(); // a FirebaseApp of an earlier test's Application would be reused
            FirebaseApp.initializeApp(this);
            super.onCreate();
        }
    }

    @Test
    @Config(application = DeviceOrderApp.class)
    public void applicationStartsItsServiceAndMessagingAutoInit() {
        Application app = RuntimeEnvironment.getApplication();
        // appInstance is a static field that has to hold the running application once onCreate has
        // run.
        assertSame(app, MyApplication.appInstance);
        // Application keeps its lifecycle callbacks in this private list, which has no public
        // getter, so it is read by reflection.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertTrue(callbacks.stream().anyMatch(c -> c instanceof ActivityLifecycleListener));
        assertEquals(eService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // false is passed as the default, so the test fails if the flag was never written.
        assertTrue(app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getBoolean("auto_init", false));
    }

    @Test
    public void serviceRefreshesAfter15sThenEvery10sUntilDestroyed() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Idling first runs the work already queued, so the next scheduled task read below is the
        // service's own.
        main.idle();
        ServiceController<eService> controller = Robolectric.buildService(eService.class).create();
        eService service = controller.get();
        // start is read once the service is created, so the first refresh lands at start+15000 and
        // each later one 10000 after the one before: 25000, then 35000.
        long start = SystemClock.uptimeMillis();
        assertEquals(Duration.ofMillis(start + 15000), main.getNextScheduledTaskTime());
        main.idleFor(Duration.ofSeconds(15));
        assertEquals(Duration.ofMillis(start + 25000), main.getNextScheduledTaskTime());
        main.idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ofMillis(start + 35000), main.getNextScheduledTaskTime());
        controller.destroy();
        // Destroying the service must remove the pending refreshTask from its handler.
        assertFalse(service.handler.hasCallbacks(eService.refreshTask));
    }

    @Test
    public void notificationPushIsShownOnTheAppsChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // The MESSAGING_EVENT action is resolved within the app's package, so its manifest has to
        // route pushes to MessagingService.
        String name = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(app.getPackageName()), 0).serviceInfo.name;
        assertEquals(MessagingService.class.getName(), name);
        Bundle push = new Bundle();
        // The bundle is in the key form RemoteMessage reads, so the push carries a notification
        // title and body instead of only data.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.notification.title", "CBT");
        push.putString("gcm.notification.body", "CSC101 2nd Test starts at 10:00");
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        Notification shown = shownNotification(app, "CBT");
        assertEquals("CSC101 2nd Test starts at 10:00", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The body also appears as big text, so a long message is not cut to one line.
        assertEquals("CSC101 2nd Test starts at 10:00", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("eClassroom", shown.getChannelId());
        assertTrue(shadowOf(shown.contentIntent).isImmutable()); // targetSdk 31+ refuses a PendingIntent without it
        assertTrue(shadowOf(shown.contentIntent).isActivityIntent()); // tapping it opens the app
        assertEquals(SplashScreen.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The channel the notification names must exist on the device.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("eClassroom"));
    }

    @Test
    public void dataOnlyPushIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        // The "data" entry holds a JSON object, and only its title and message are asserted here.
        RemoteMessage push = new RemoteMessage.Builder("to").addData("data", "{\"title\":\"Results\",\"message\":\"CSC101 scores are out, check now\","
                + "\"is_background\":false,\"image\":\"\",\"timestamp\":\"2024-05-02 09:30:00\",\"payload\":{\"course\":\"CSC101\"}}")
                .addData("sent by", "the exams office").build(); // entries beside "data" are plain map text
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(push);
        Notification shown = shownNotification(app, "Results");
        assertEquals("CSC101 scores are out, check now", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private static Notification shownNotification(Application app, String title) {
        // Exactly one notification has to be posted, so a second post from the same push fails the
        // test.
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals(title, all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        return all.get(0);
    }
}
