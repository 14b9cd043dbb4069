// Compile-only stand-in for a Firebase internal.
package continuations;

public interface ResultContinuation {
    Object then(PendingResult result);
}
