// Compile-only stand-in for a Mobile Ads internal.
package app.tasks;

public class DebugSignalSession {
    public int state;
    public android.content.Context context;
    public String appId;
    public String deviceId;
    public String signal;
    public void update() {}
}
