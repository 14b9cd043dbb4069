/*
 * Startup screen that prepares shared state, checks a list of permissions and watches
 * connectivity. onCreate initialises ClassroomUtils, records whether every listed permission is
 * already granted and requests them if not. onRequestPermissionsResult and onActivityResult update
 * the same permissionsGranted flag, which onResume reads before creating the app's folders. While
 * resumed, a NetworkReceiver for connectivity changes is registered with this activity as its
 * static listener, and showInternetError displays the persistent no-connection bar.
 */
package com.welmero.software.eClassroom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callbacks.AppUtils;
import app.callbacks.SettingsClickListener;

import app.state.ClassroomUtils;

import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;

public class SplashScreen extends Activity implements NetworkReceiver.NetworkListener {

    public static final int DEFAULT_INDEX = 0;
    public boolean permissionsRequested = false;
    /**
     * Set in onCreate before the first onResume reads it, then updated by each permission or
     * settings result.
     */
    public boolean permissionsGranted = false;
    /**
     * Kept so that onActivityResult can re-check the same list.
     */
    public String[] permissions;
    public TextView footerText;
    public Snackbar snackbar;
    public NetworkReceiver connectivityReceiver;
    public View rootView;
    public AppUtils database;
    public Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash);
        database = new AppUtils(getApplicationContext());
        ClassroomUtils.init(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();

        footerText = (TextView) findViewById(R.id.footer);
        footerText.setText(" Loading...");

        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.VIBRATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.INTERNET,
                Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.ACCESS_NETWORK_STATE,
        };

        // Below API 23, permissions are granted at install, so the check is skipped and this stays
        // true.
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Installs a VM policy with no detections, replacing any earlier one.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // Stops at the first permission not granted; one is enough to request the whole list.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
        }

        this.permissions = permissions;
        permissionsGranted = hasPermission;
        if (!hasPermission) {
            // Request code 1 is the one onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, permissions, 1);
            permissionsRequested = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Starts true only if results came back, and each denial then clears it. An empty
            // array, which is what a cancelled request gives, counts as not granted.
            permissionsGranted = grantResults.length > 0;
            for (int result : grantResults) {
                permissionsGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    /** Back from the app's settings page (request code 101): the same check as onCreate, run again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // Starts true and ANDs in each check, so a single missing permission leaves it false.
            permissionsGranted = true;
            for (String permission : permissions) {
                permissionsGranted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    /**
     * A new receiver is registered on every resume and unregistered in onPause, so registrations
     * stay paired. The static listener is pointed at this activity, and cleared again in onPause.
     * The folders are made once the permissions are granted (at start, or back from the prompt or
     * the settings page).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (permissionsGranted) {
            // Create the necessary folders
            database.createFolder("eClassroom");
            database.createFolder("eClassroom/Media");
            database.createFolder("eClassroom/Documents");
            database.createFolder("eClassroom/Workings");
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkReceiver networkReceiver = new NetworkReceiver();
        connectivityReceiver = networkReceiver;
        registerReceiver(networkReceiver, filter);
        // Set after registering, so any broadcast delivered while resumed reaches this activity.
        NetworkReceiver.listener = this;
    }

    /**
     * The bar stays until closed.
     */
    public final void showInternetError() {
        // Anchored to the footer so the bar sits above it. The Close action runs
        // SettingsClickListener with code 3.
        Snackbar snackbar = Snackbar.make(rootView, "Cannot detect internet connections", Snackbar.LENGTH_INDEFINITE);
        this.snackbar = snackbar;
        snackbar.setAnchorView(footerText);
        this.snackbar.setAction("Close", new SettingsClickListener(this, 3));
        this.snackbar.show();
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
        // that case shows the message as a toast instead of crashing.
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // Cleared so broadcasts arriving after pause no longer reach this activity.
        NetworkReceiver.listener = null;
        super.onPause();
    }
}
