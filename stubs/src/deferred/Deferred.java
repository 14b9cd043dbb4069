// Compile-only stand-in for a Firebase (Deferred) internal.
package deferred;

public class Deferred {
    public interface Handler {
        void onValueSet(Provider provider);
    }
}
