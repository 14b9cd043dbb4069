// Compile-only stand-in for an AndroidAsync (ThenFutureCallback) internal.
package za;

public interface l_2 {
    f_2 a(Object o);
}
