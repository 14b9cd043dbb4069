// Compile-only stand-in for a Firebase In-App Messaging internal.
package checks;

public interface ValueCheck {
    boolean negate(Object o);
}
