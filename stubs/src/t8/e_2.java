// Compile-only stand-in for a Firestore (Mutation) internal.
package t8;

public class e_2 {}
