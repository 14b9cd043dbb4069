/*
 * Turns raw touch events into direct moves of a view: one finger drags it, and two fingers scale
 * and rotate it. The mode field is 0 when idle, 1 when dragging and 2 when pinching. Baselines for
 * offset, span and angle carry over in fields from one event to the next. The class is not itself
 * a View.OnTouchListener, so the caller must pass each MotionEvent for the view to onTouch in
 * order.
 */
package app.callbacks;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class TouchTransformListener {

    public int mode;
    public PointF midPoint;
    public float lastSpan;
    public float offsetX, offsetY;
    /**
     * Static, so every instance shares it. It is written on each first touch.
     */
    public static PointF lastTouchPoint = new PointF();
    /**
     * Non-null only between a second finger going down and any finger going up. Rotation is
     * applied only while it is set.
     */
    public float[] pointerCoords;
    public float startAngle, currentAngle;

    /**
     * Set on up or outside, and cleared on the next first touch. While set, moves change nothing.
     */
    public boolean ended;
    public TouchTransformListener() {
        this.pointerCoords = null;
        this.startAngle = 0.0F;
        this.currentAngle = 0.0F;
        this.mode = 0;
        this.midPoint = new PointF();
        // Starting at 1 keeps the first scale ratio from dividing by zero.
        this.lastSpan = 1.0F;
    }
    public void onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // The offset is the view position minus the raw screen touch, so the grab point
                // stays under the finger. Example: view x 100 and raw x 250 give -150, and a
                // finger at raw 300 then places the view at 150.
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                lastTouchPoint.set(event.getX(), event.getY());
                mode = 1;
                ended = false;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = getSpacing(event);
                // Fingers closer than 10 pixels do not start a pinch. The coordinates and angle
                // below are still recorded.
                if (lastSpan > 10f) {
                    midPoint.set((event.getX(0) + event.getX(1)) / 2.0F,
                            (event.getY(0) + event.getY(1)) / 2.0F);
                    mode = 2;
                }
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);
                // The angle at the second touch becomes the rotation baseline; each move moves it on.
                startAngle = getAngle(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!ended) {
                    if (mode == 1) {
                        // A duration of 0 moves the view at once rather than animating.
                        view.animate().x(event.getRawX() + offsetX).y(event.getRawY() + offsetY).setDuration(0).start();
                    }
                    if (mode == 2 && event.getPointerCount() == 2) {
                        float spacing = getSpacing(event);
                        if (spacing > 10f) {
                            // Scaled by the change since the last move, which becomes the new baseline.
                            float scale = spacing / lastSpan;
                            lastSpan = spacing;
                            // The Y scale copies the new X scale, so the view always scales
                            // evenly. Example: spacing 200 after 100 gives a ratio of 2, and scale
                            // 1.0 becomes 2.0.
                            float newScaleX = view.getScaleX() * scale;
                            view.setScaleX(newScaleX);
                            view.setScaleY(newScaleX);
                        }
                        if (pointerCoords != null) {
                            currentAngle = getAngle(event);
                            // Example: startAngle 30, currentAngle 40 and rotation 5 give 15. The
                            // new angle then becomes the baseline.
                            float newRotation = currentAngle - startAngle + view.getRotation();
                            view.setRotation(newRotation);
                            startAngle = currentAngle;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                ended = true;
                mode = 0;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_OUTSIDE:
                ended = true;
                mode = 0;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers returns to idle without setting ended. The finger
                // still down neither drags nor pinches until a new first touch.
                mode = 0;
                pointerCoords = null;
                break;

            default:
                break;
        }
    }
    public final float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // The int cast cuts the result to whole pixels. Example: dx 3 and dy 4 give 5, and dx 1
        // and dy 1 give 1.
        return (int) Math.sqrt(x * x + y * y);
    }

    public final float getAngle(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        // atan2 of pointer 0 minus pointer 1 gives an angle between -180 and 180 degrees after
        // conversion.
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }
}
