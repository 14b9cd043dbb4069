/*
 * Waits out the splash screen's countdown. On finish it opens Login with a slide animation and
 * closes the splash screen; ticks do nothing.
 */
package app.callbacks;

import android.content.Intent;
import android.os.CountDownTimer;

import com.welmero.software.eClassroom.Login;
import com.welmero.software.eClassroom.SplashScreen;

import java.util.Objects;

/**
 * Splash timer that only acts on finish. millisInFuture and countDownInterval are in
 * milliseconds.
 */
public class SplashCountDownTimer extends CountDownTimer {

    public final SplashScreen screen;
    public SplashCountDownTimer(SplashScreen splashScreen, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.screen = splashScreen;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }
    @Override
    public void onFinish() {
        SplashScreen splashScreen = this.screen;
        Objects.requireNonNull(splashScreen);
        splashScreen.startActivity(new Intent(splashScreen, Login.class));
        // The transition call must follow startActivity to apply to it, and finish keeps Back from
        // returning to the splash screen.
        splashScreen.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        splashScreen.finish();
    }
}
