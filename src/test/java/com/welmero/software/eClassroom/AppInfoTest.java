/*
 * Builds the AppInfo screen from an intent carrying a title and an HTML message, then checks that
 * the title view shows the title, that the web view received the message text unchanged, and that
 * the exit button finishes the activity.
 */
package com.welmero.software.eClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    @Test
    public void showsTitleAndMessageAndExitFinishes() {
        // The message holds both '#' and '%', so the exact-equality check on the loaded data
        // proves neither character was cut or decoded.
        String message = "<p>1. Exams start Monday in room #4; 50% of the marks</p>";
        Intent intent = new Intent().putExtra("Title", "Notifications").putExtra("Message", message);
        AppInfo activity = Robolectric.buildActivity(AppInfo.class, intent).setup().get();

        assertEquals("Notifications", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // loaded as the page's text, not as a data: URL that ends at '#' and decodes '%'
        assertEquals(message, shadowOf((WebView) activity.findViewById(R.id.message)).getLastLoadDataWithBaseURL().data);

        // performClick runs the click handler at once, so isFinishing can be read directly after
        // it.
        activity.findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
