// Compile-only stand-in for a Firebase In-App Messaging internal.
package f8;

public class a_2 {
    public java.util.concurrent.atomic.AtomicReference<Object> b;
}
