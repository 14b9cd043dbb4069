// Compile-only stand-in for a Firebase / Play services internal.
package app.state;

public class AppException extends Exception {
    public AppException(String message) { super(message); }
}
