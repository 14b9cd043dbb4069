// Compile-only stand-in for a Mobile Ads internal.
package app.tasks;

import ads.bridge.TaskPool;

public class UriUtils {
    public static TaskPool pool;
    public static Object resolve(android.net.Uri uri) { return null; }
}
