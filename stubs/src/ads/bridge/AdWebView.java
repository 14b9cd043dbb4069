// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class AdWebView {
    public void onPageReady() {}
    public void addHandler(String name, MessageHandler handler) {}
}
