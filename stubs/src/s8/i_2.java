// Compile-only stand-in for a Firestore (DocumentKey) internal.
package s8;

public class i_2 {}
