// Compile-only stand-in for a RxJava internal.
package vc;

public interface b_2 {
    Object b();
}
