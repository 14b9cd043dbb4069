// Compile-only stand-in for an unknown library internal.
package ads.bridge;

public interface FutureListener {
    void onFailure(Throwable t);
}
