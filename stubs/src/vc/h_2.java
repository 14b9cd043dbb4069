// Compile-only stand-in for a RxJava internal.
package vc;

public interface h_2 {
    Object call();
}
