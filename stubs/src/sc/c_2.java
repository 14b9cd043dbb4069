// Compile-only stand-in for a RxJava (Function) internal.
package sc;

public interface c_2 {
    Object b(Object o);
}
