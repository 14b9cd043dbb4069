// Compile-only stand-in for a RxJava internal.
package singles;

public class FallbackValue<T> {
    public FallbackValue(Object source, Object fallback) {}
}
