// Compile-only stand-in for an AndroidAsync (ThenCallback) internal.
package za;

public interface k_2 {
    Object a_6(Object o);
}
