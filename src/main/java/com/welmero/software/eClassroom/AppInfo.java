/*
 * Displays an information screen: onCreate takes an optional "Title" and an HTML "Message" from
 * the launching intent and renders the message in a WebView, and both the exit button and the back
 * key close the screen with the same slide animation.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import app.callbacks.AppUtils;

/**
 * Shows a title and an HTML message passed in the launching intent.
 */
public class AppInfo extends Activity{

    /**
     * Closes this screen with a slide transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Reads the title and message from the intent extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        new AppUtils(getApplicationContext());
        setContentView(R.layout.activity_info);

        findViewById(R.id.info).setVisibility(View.INVISIBLE);
        final TextView title = ((TextView)findViewById(R.id.title));
        final WebView message = ((WebView)findViewById(R.id.message));

        String textMessage = getIntent().getStringExtra("Message");
        try {
            String subTitle = getIntent().getStringExtra("Title");
            // A missing Title extra makes subTitle null and the thrown exception is caught, so the
            // layout's own title stays, just as it does for an empty title.
            if(!subTitle.isEmpty()) {
                title.setText(subTitle);
            }
        } catch (Exception ignored){
        }

        // The message is rendered as HTML in UTF-8 with no base URL.
        message.loadDataWithBaseURL(null, textMessage, "text/html", "utf-8", null);

        ((Button)findViewById(R.id.btnExit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so the exit button gets the same transition.
                onBackPressed();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
