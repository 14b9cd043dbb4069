// Compile-only stand-in for an AndroidAsync (ThenFutureCallback) internal.
package async;

public interface ResultTransform {
    AsyncResult apply(Object value) throws Exception;
}
