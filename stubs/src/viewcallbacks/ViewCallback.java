// Compile-only stand-in for an unknown library internal.
package viewcallbacks;

import android.view.View;

public interface ViewCallback {
    void onViewStart(View view);
    void onViewEnd(View view);
}
