// Compile-only stand-in for an AndroidAsync internal.
package futures;

public interface ErrorHandler {
    void onError(Exception e) throws Exception;
}
