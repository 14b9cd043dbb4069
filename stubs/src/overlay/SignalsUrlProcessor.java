// Compile-only stand-in for a Mobile Ads internal.
package overlay;

import android.net.Uri;

public class SignalsUrlProcessor {
    public boolean pingEnabled;
    public String queryParameter;
    public Pinger pinger;
    public static boolean shouldPing(Uri uri) { return false; }
    public static Uri appendQueryParameter(Uri uri, String key, String value) { return null; }

    public static class Pinger {
        public void ping(String url) {}
    }
}
