// Compile-only stand-in for an AndroidAsync (Future) internal.
package async;

public interface AsyncResult {}
