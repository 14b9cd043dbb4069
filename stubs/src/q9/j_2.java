// Compile-only stand-in for a Firebase Installations internal.
package q9;

public class j_2 {}
