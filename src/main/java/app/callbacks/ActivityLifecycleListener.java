/*
 * Implements Application.ActivityLifecycleCallbacks with empty bodies for all seven callbacks,
 * keeping only the Application passed to its constructor.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by the application for every activity's lifecycle; it takes no action on any of them.
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Set once in the constructor; none of the callbacks below reads it.
     */
    public final Application application;

    /**
     * The argument is stored as given, with no null check.
     */
    public ActivityLifecycleListener(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
