// Stand-in for loading-button-android's CircularProgressButton (not served here): a button that
// shows a progress state (text hidden, not clickable) until it is reverted.
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {
    private CharSequence idleText;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (idleText != null) return;
        idleText = getText();
        setText("");
        setClickable(false);
    }

    public void revertAnimation() {
        if (idleText == null) return;
        setText(idleText);
        idleText = null;
        setClickable(true);
    }
}
