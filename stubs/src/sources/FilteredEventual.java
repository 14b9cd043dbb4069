// Compile-only stand-in for a RxJava internal.
package sources;

public class FilteredEventual<T> extends reactive.Eventual<T> {
    public FilteredEventual(Object source, Object predicate) {}
}
