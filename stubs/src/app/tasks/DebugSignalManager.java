// Compile-only stand-in for a Mobile Ads internal.
package app.tasks;

import android.content.Context;

public class DebugSignalManager {
    public final Object lock = new Object();
    public boolean linked;
    public boolean isLinked() { return false; }
    public boolean checkLinked(Context context, String appId, String deviceId) { return false; }
    public void sendSignal(Context context, String deviceId, String signal, String appId) {}
    public void showMessage(Context context, String message, boolean a, boolean b) {}
    public void startLinking(Context context, String appId, String deviceId) {}
}
