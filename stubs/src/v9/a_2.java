// Compile-only stand-in for a Firebase (no-user exception) internal.
package v9;

public class a_2 extends Exception {}
