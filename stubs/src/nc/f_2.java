// Compile-only stand-in for a RxJava internal.
package nc;

public interface f_2 {
    void b(e_2 result);
}
