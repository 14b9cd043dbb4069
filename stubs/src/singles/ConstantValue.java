// Compile-only stand-in for a RxJava internal.
package singles;

public class ConstantValue<T> {
    public ConstantValue(Object value) {}
}
