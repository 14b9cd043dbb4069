// Compile-only stand-in for a RxJava internal.
package vc;

public interface d_2 {
    nc.l_2 b();
}
