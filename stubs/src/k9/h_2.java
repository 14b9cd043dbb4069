// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class h_2 {
    public Storage a;

    public static class Storage {
        public nc.h_2 a(Object parser) { return null; }
    }
}
