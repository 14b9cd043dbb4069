package com.welmero.software.eClassroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): the app in its host, from the launcher, printing each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = AppHost.boot();
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppHost.connectivityChanged();
        for (int i = 0; i < 5 && screen != null; i++) {
            AppHost.settle(15000, () -> shadowOf(app).peekNextStartedActivity() != null);
            System.out.println(screen.getClass().getSimpleName() + ":" + AppHost.texts(screen.getWindow().getDecorView()));
            Intent next = shadowOf(app).getNextStartedActivity();
            screen = next == null ? null : AppHost.follow(next);
        }
    }
}
