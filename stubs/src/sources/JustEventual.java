// Compile-only stand-in for a RxJava internal.
package sources;

public class JustEventual<T> extends reactive.Eventual<T> {
    public JustEventual(Object item) {}
}
