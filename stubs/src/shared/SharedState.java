// Compile-only stand-in for a Firebase internal.
package shared;

public final class SharedState {
    public static Object instance;
}
