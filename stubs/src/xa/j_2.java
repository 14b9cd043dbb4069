// Compile-only stand-in for an AndroidAsync internal.
package xa;

public class j_2 {}
