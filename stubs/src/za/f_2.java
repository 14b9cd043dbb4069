// Compile-only stand-in for an AndroidAsync (Future) internal.
package za;

public interface f_2 {}
