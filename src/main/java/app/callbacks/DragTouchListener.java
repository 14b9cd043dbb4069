package app.callbacks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Brings a touched image to the front and passes the touch on to the transform handler.
 */

public final class DragTouchListener implements View.OnTouchListener {
	public final TouchTransformListener dragHandler;

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		ImageView imageView = (ImageView) view;
		imageView.bringToFront();
		dragHandler.onTouch(imageView, motionEvent);
		return true;
	}

	public DragTouchListener(final TouchTransformListener dragHandler) {
		this.dragHandler = dragHandler;
	}
}
