/*
 * Dismisses the popup window passed in whenever the view this listener is set on is clicked.
 */
package app.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.welmero.software.eClassroom.ChatGroupFragment;

public class PopupDismissListener implements View.OnClickListener {
    public final PopupWindow window;
    public PopupDismissListener(ChatGroupFragment chatGroupFragment, PopupWindow popupWindow) {
        this.window = popupWindow;
    }
    @Override
    public void onClick(View v) {
        this.window.dismiss();
    }
}
