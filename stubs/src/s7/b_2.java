// Compile-only stand-in for a Firebase (FirebaseApiNotAvailableException) internal.
package s7;

public class b_2 extends Exception {}
