package com.welmero.software.eClassroom;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import app.callbacks.DialogActionListener;
import app.callbacks.SplashCountDownTimer;
import app.callbacks.SplashDownloadCallback;
import app.callbacks.SplashExitDialogListener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kb.s_2;

import za.j_2;

/**
 * Handles connectivity broadcasts for the splash screen. A registered listener must be a
 * SplashScreen, or the cast throws ClassCastException.
 */
public class NetworkReceiver extends BroadcastReceiver {
    public static NetworkListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        // The static field is read once into a local, so the null check and the cast see the same
        // object.
        NetworkListener currentListener = listener;
        if (currentListener != null) {
            SplashScreen screen = (SplashScreen) currentListener;
            int elapseHour = 0;
            if (screen.permissionsGranted) {
                Application app;
                synchronized (MyApplication.class) {
                    app = MyApplication.instance;
                }
                NetworkInfo appNetworkInfo = ((ConnectivityManager) app.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (appNetworkInfo != null && appNetworkInfo.isConnectedOrConnecting()) {
                    // An empty ElapseHour leaves 0, and a non-numeric value throws
                    // NumberFormatException.
                    if (!screen.session.preferences.getString("ElapseHour", "").isEmpty()) {
                        elapseHour = Integer.parseInt(screen.session.preferences.getString("ElapseHour", ""));
                    }
                    String dummyFile = screen.session.storageDir + "/dummy.png";
                    // Reuse the cached splash data while it is still fresh
                    if (!screen.session.preferences.getString("jsonSplashData", "").isEmpty()
                            && screen.session.fileExists(dummyFile)) {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault());
                        long hours = 0L;
                        try {
                            Date now = format.parse(format.format(new Date()));
                            Date lastDownload = format.parse(screen.session.preferences.getString("LastDownloadTime", ""));
                            long diff = now.getTime() - lastDownload.getTime();
                            // Integer division truncates to whole hours. For example, a diff of
                            // 7,500,000 ms gives 2 hours.
                            hours = diff / 3600000L;
                            long remainder = diff % 3600000L;
                            long minutes = remainder / 60000L;
                            long seconds = remainder % 60000L / 1000L;
                        } catch (Exception e) {
                            Toast.makeText(screen, e.toString(), Toast.LENGTH_LONG).show();
                        }
                        // Cached data is reused while its age in whole hours is at most
                        // elapseHour. With elapseHour 0, that means only while it is under an hour
                        // old.
                        if (hours <= elapseHour) {
                            // Runs for 3000 ms in total, ticking every 1000 ms.
                            new SplashCountDownTimer(screen, 3000L, 1000L).start();
                            return;
                        }
                    }
                    // When the cache is missing or stale, the carousel is requested with reqID
                    // LOAD_CAROUSEL and the reply goes to SplashDownloadCallback.
                    HashMap<String, List<String>> params = new HashMap<>();
                    params.put("reqID", Arrays.asList("LOAD_CAROUSEL"));
                    nb.d_2<nb.a_2> loadBuilder = kb.e_2.b(screen);
                    String processorUrl = screen.session.processorUrl;
                    s_2 request = (s_2) loadBuilder;
                    request.j(processorUrl);
                    request.b(params);
                    qb.a_2<String> future = request.c();
                    SplashDownloadCallback downloadCallback = new SplashDownloadCallback(screen);
                    ((j_2) future).o(downloadCallback);
                } else {
                    screen.handleNoConnection();
                }
            } else {
                // Without permissions, no network request is made, and the dialog offers only the
                // settings and cancel actions.
                androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(screen);
                AlertController.b_2 dialogParams = builder.a;
                dialogParams.k = false;
                dialogParams.d = "Need Permissions";
                dialogParams.f = "This app needs permission to use this feature. You can grant them in app settings.";
                DialogActionListener settingsListener = new DialogActionListener(screen, 1);
                dialogParams.g = "GOTO SETTINGS";
                dialogParams.h = settingsListener;
                SplashExitDialogListener cancelListener = new SplashExitDialogListener(screen);
                dialogParams.i = "Cancel";
                dialogParams.j = cancelListener;
                builder.a().show();
            }
        }
    }

    public interface NetworkListener {
    }
}
