// Compile-only stand-in for a RxJava internal.
package singles;

public class MappedValue<T> {
    public MappedValue(Object source, Object mapper) {}
}
