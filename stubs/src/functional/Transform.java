// Compile-only stand-in for a RxJava (Function) internal.
package functional;

public interface Transform {
    Object apply(Object o);
}
