// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class OverlayContainer {
    public android.view.View spacerView;
    public android.view.ViewGroup parent;
}
