// Compile-only stand-in for a Firebase Analytics measurement internal.
package measurement;

public class SessionTimer {
    public android.os.Handler handler;
    public Object service;
    public void checkOnWorkerThread() {}
}
