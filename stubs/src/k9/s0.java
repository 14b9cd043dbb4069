// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class s0 {
    public interface b_2 extends messaging.EventLogger.EventSink {
        void d(byte[] bytes);
    }
}
