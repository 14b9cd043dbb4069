// Compile-only stand-in for a Firebase Analytics measurement internal.
package measurement;

public final class KeyHolder {
    public static final Object SESSION_TIMEOUT = null;
}
