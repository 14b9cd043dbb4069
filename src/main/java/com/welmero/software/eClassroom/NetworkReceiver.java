/*
 * Reacts to connectivity broadcasts for the splash screen held in the static listener, choosing
 * whether to reuse cached splash data, download it again or report a problem. With no listener
 * nothing happens; otherwise the listener is cast to SplashScreen, so only a SplashScreen may be
 * registered. Without granted permissions a dialog leads to app settings; with them, connectivity
 * is checked through the application context. Cached data within the ElapseHour limit starts the
 * splash countdown, while older or missing data triggers a LOAD_CAROUSEL request whose reply goes
 * to SplashDownloadCallback.
 */
package com.welmero.software.eClassroom;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

public class NetworkReceiver extends BroadcastReceiver {
    public static NetworkListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        // Read once into a local so the checks and cast below all use the same listener even if
        // the static field changes meanwhile.
        NetworkListener currentListener = listener;
        if (currentListener != null) {
            SplashScreen screen = (SplashScreen) currentListener;
            int elapseHour = 0;
            if (screen.permissionsGranted) {
                Application app;
                synchronized (MyApplication.class) {
                    app = MyApplication.appInstance;
                }
                // Connectivity is checked again through the application's context, fetched under
                // the MyApplication class lock, rather than through the broadcast's context.
                NetworkInfo appNetworkInfo = ((ConnectivityManager) app.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (appNetworkInfo != null && appNetworkInfo.isConnectedOrConnecting()) {
                    // ElapseHour counts as 0 when unset, so cached data is then reused only within
                    // its first hour; a non-numeric value throws NumberFormatException.
                    if (!screen.database.preferences.getString("ElapseHour", "").isEmpty()) {
                        elapseHour = Integer.parseInt(screen.database.preferences.getString("ElapseHour", ""));
                    }
                    // The cache counts only if the stored splash JSON is non-empty and this
                    // placeholder image passes isValidFile.
                    String dummyFile = screen.database.mediaDirectory + "/dummy.png";
                    // Reuse the cached splash data while it is still fresh
                    if (!screen.database.preferences.getString("jsonSplashData", "").isEmpty()
                            && screen.database.isValidFile(dummyFile)) {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                        long hours = 0L;
                        try {
                            // Formatting and reparsing the current time drops its milliseconds,
                            // matching the seconds precision of the stored LastDownloadTime.
                            Date now = format.parse(format.format(new Date()));
                            Date lastDownload = format.parse(screen.database.preferences.getString("LastDownloadTime", ""));
                            long diff = now.getTime() - lastDownload.getTime();
                            // Integer division truncates, so 3 h 59 min counts as 3 hours and
                            // still passes a limit of 3.
                            hours = diff / 3600000L;
                            long remainder = diff % 3600000L;
                            long minutes = remainder / 60000L;
                            long seconds = remainder % 60000L / 1000L;
                        } catch (Exception e) {
                            // If parsing fails, for example when LastDownloadTime is missing, the
                            // error is shown and hours stays 0, so the cache is still reused
                            // unless ElapseHour is negative.
                            Toast.makeText(screen, e.toString(), Toast.LENGTH_LONG).show();
                        }
                        if (hours <= elapseHour) {
                            // Runs a 3-second countdown with 1-second ticks and returns before any
                            // request is sent.
                            new SplashCountDownTimer(screen, 3000L, 1000L).start();
                            return;
                        }
                    }
                    HashMap<String, List<String>> params = new HashMap<>();
                    params.put("reqID", Arrays.asList("LOAD_CAROUSEL"));
                    String processorUrl = screen.database.processorUrl;
                    // Posts reqID=LOAD_CAROUSEL as body parameters to the processor URL; Ion
                    // delivers the string reply or the error to the callback.
                    Builders.Any.B request = Ion.with(screen).load(processorUrl);
                    request.setBodyParameters(params);
                    ResponseFuture<String> future = request.asString();
                    SplashDownloadCallback downloadCallback = new SplashDownloadCallback(screen);
                    future.setCallback(downloadCallback);
                } else {
                    screen.showInternetError();
                }
            } else {
                // The dialog cannot be dismissed with back or an outside tap, so the user must
                // pick settings or cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(screen);
                builder.setCancelable(false);
                builder.setTitle("Need Permissions");
                builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                DialogActionListener settingsListener = new DialogActionListener(screen, 1);
                builder.setPositiveButton("GOTO SETTINGS", settingsListener);
                SplashExitDialogListener cancelListener = new SplashExitDialogListener(screen);
                builder.setNegativeButton("Cancel", cancelListener);
                builder.create().show();
            }
        }
    }

    /**
     * A marker type with no methods; the receiver only needs an object it can cast to
     * SplashScreen.
     */
    public interface NetworkListener {
    }
}
