// Compile-only stand-in for a RxJava internal.
package sources;

public class EmptinessCheck<T> {
    public EmptinessCheck(Object source) {}
}
