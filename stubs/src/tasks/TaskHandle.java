// Compile-only stand-in for a Play services Tasks (Task) internal.
package tasks;

public class TaskHandle<T> {
    public boolean isSuccessful() { return false; }
    public T getResult() { return null; }
    public Exception getException() { return null; }
}
