// Compile-only stand-in for a Play services internal.
package ads.bridge;

public interface ResultCallback {
    void onResult(String msg);
}
