/*
 * Supplies a completion callback for mobile ads initialization that ignores the reported status.
 * It holds no state, so the single INSTANCE is shared.
 */
package app.callbacks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AppInitListener implements OnInitializationCompleteListener {

    public static final AppInitListener INSTANCE = new AppInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // Nothing to do once initialization completes.
    }
}
