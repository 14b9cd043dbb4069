// Compile-only stand-in for a RxJava (Maybe) internal.
package reactive;

public class Eventual<T> {
    public static Eventual of(Object item) { return null; }
    public Eventual orElse(Object other) { return null; }
    public Eventual map(Object mapper) { return null; }
    public Eventual filter(Object predicate) { return null; }
}
