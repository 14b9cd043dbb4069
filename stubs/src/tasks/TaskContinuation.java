// Compile-only stand-in for a Play services Tasks (Continuation) internal.
package tasks;

public interface TaskContinuation<T, R> {
    R then(TaskHandle<T> task);
}
