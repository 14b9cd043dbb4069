/*
 * Runs the sign-in screen: it asks Firebase for a messaging token, wires the login button and
 * prefills saved credentials when offline use is allowed. onCreate initialises FirebaseApp before
 * requesting the token, and passes the token task's completion to CallbackDispatcher with code 0.
 * hasOfflineLogin checks the stored preferences to decide whether to prefill RegNumber and PIN and
 * show the offline checkbox. openNextScreen either shows a blocking update dialog or routes the
 * user by UserCategory to the student, lecturer or admin menu.
 */
package com.welmero.software.eClassroom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.Task;

import base.BaseActivity;

import app.callbacks.AppUtils;
import app.callbacks.CallbackDispatcher;
import app.callbacks.LoginClickListener;
import app.callbacks.MarketUpdateClickListener;
import app.callbacks.MenuClickListener;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends BaseActivity
{
    public static final int DEFAULT_VALUE;

    static
    {
        DEFAULT_VALUE = 0;
    }

    public EditText pinField;
    public EditText regNumberField;

    public AppUtils prefsHelper;
    public View rootView;
    public Vibrator vibrator;
    public Snackbar snackbar;
    public CircularProgressButton loginButton;
    public String pendingText = "";

    @Override
    public void onBackPressed()
    {
        // The dispatcher handles back first; finish then closes the screen regardless.
        backPressedDispatcher.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        prefsHelper = new AppUtils(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        rootView = getWindow().getDecorView().getRootView();

        // The light status bar flag exists from API 23, and it switches status bar icons to a dark
        // colour.
        if (Build.VERSION.SDK_INT >= 23)
        {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Firebase is initialised here, before FirebaseMessaging.getInstance is used on the next
        // line.
        FirebaseApp.initializeApp(this);

        // Request the messaging token and hand it to the callback
        Task tokenTask = FirebaseMessaging.getInstance().getToken();
        tokenTask.addOnCompleteListener(new CallbackDispatcher(this,
                0));

        regNumberField = (EditText) findViewById(R.id.RegNumber);
        pinField = (EditText) findViewById(R.id.PIN);

        CheckBox chkRunOffline = (CheckBox) findViewById(R.id.chkRunOffline);

        loginButton = (CircularProgressButton) findViewById(R.id.btnLogin);
        // The checkbox is handed to the listener so the offline choice is read when the button is
        // clicked, not now.
        loginButton.setOnClickListener(new LoginClickListener(this, chkRunOffline));

        if (hasOfflineLogin())
        {
            regNumberField.setText(prefsHelper.preferences.getString("RegNumber", ""));
            pinField.setText(prefsHelper.preferences.getString("PIN", ""));
            chkRunOffline.setVisibility(View.VISIBLE);
        }

        // If the AdMob app id resource differs from the value held by prefsHelper, an indefinite
        // snackbar stays up until its Close action is used.
        if (!getResources().getString(R.string.admob_app_id).equals(prefsHelper.adMobAppId))
        {
            snackbar = Snackbar.make(rootView, "Cloned! Download genuine version from pay store", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Close", new MenuClickListener(this, 2));
            snackbar.show();
        }
    }

    public final boolean hasOfflineLogin()
    {
        boolean blnOffline = false;

        // Offline login needs RunOffline equal to "T" and a non-empty jsonLoginData whose Biodata
        // array has at least one entry.
        if (prefsHelper.preferences.getString("RunOffline", "").equals("T") && !prefsHelper.preferences.getString("jsonLoginData", "").isEmpty())
        {
            try
            {
                JSONObject jsonObject = new JSONObject(prefsHelper.preferences.getString("jsonLoginData", ""));
                JSONArray Biodata = jsonObject.getJSONArray("Biodata");

                if (Biodata.length() > 0)
                {
                    blnOffline = true;
                }
            }
            catch (Exception ex)
            {
                // Unreadable saved login data wipes all preferences and closes the screen, and the
                // method still returns false.
                prefsHelper.clearPreferences();
                finish();
            }
        }

        return blnOffline;
    }

    public final void openNextScreen()
    {
        // AppVerCode is stored as a string and parsed here as a decimal int.
        int appVerCode = Integer.valueOf(prefsHelper.preferences.getString("AppVerCode", ""));

        // The dialog appears only when ForceAppUpdate is "T" and the stored code differs from 35;
        // it cannot be cancelled, and its only button is Proceed, so the menus are not reached
        // from this path.
        if (appVerCode != 35 && prefsHelper.preferences.getString("ForceAppUpdate", "").equals("T"))
        {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.update)
                    .setTitle("Update Notification")
                    .setCancelable(false)
                    .setPositiveButton("Proceed", new MarketUpdateClickListener(this))
                    .setMessage("eClassroom Update is now available. Ignoring the update may affect the app performance. Proceed with updating?")
                    .create();
            dialog.show();
        }
        else
        {
            Intent menuScreen;

            // STUDENT and LECTURER get their own menus, and any other category, including an empty
            // one, opens AdminActivity.
            if (prefsHelper.preferences.getString("UserCategory", "").equals("STUDENT"))
            {
                menuScreen = new Intent(this, MenuStudents.class);
            }
            else if (prefsHelper.preferences.getString("UserCategory", "").equals("LECTURER"))
            {
                menuScreen = new Intent(this, MenuLecturers.class);
            }
            else
            {
                menuScreen = new Intent(this, AdminActivity.class);
            }

            startActivity(menuScreen);
            // The slide animation is overridden right after the new screen starts, and finish
            // keeps Login out of the back stack.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
        }
    }
}
