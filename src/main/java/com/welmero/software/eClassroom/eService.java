/*
 * Runs a self-rescheduling timer on a Handler. The first tick comes 15 seconds after creation, and
 * each tick posts the next one 10 seconds later until onDestroy removes the pending runnable.
 * Binding is not supported, since onBind returns null.
 */
package com.welmero.software.eClassroom;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class eService extends Service {
    /**
     * The runnable reposts itself through this field.
     */
    public static Runnable refreshTask;
    public Handler handler = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Initialize the handler
        handler = new Handler();

        // Define the runnable
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // Schedule the next run
                handler.postDelayed(refreshTask, 10000);
            }
        };

        // Call the Handler
        handler.postDelayed(refreshTask, 15000);
    }

    @Override
    public void onDestroy() {
        // Without this removal, the handler would keep reposting the task after the service is
        // destroyed.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
