/*
 * Raises the touched ImageView above its siblings, then forwards the event to the shared
 * TouchTransformListener. Returning true consumes every touch, so the view keeps receiving the
 * rest of the gesture.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ImageTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;

        // BRINGS ELEMENT INTO AN IMMEDIATE VIEW
        imageView.bringToFront();

        this.touchHandler.onTouch(imageView, event);
        return true;
    }

    private final TouchTransformListener touchHandler;

    public ImageTouchListener(TouchTransformListener touchListener) {
        touchHandler = touchListener;
    }
}
