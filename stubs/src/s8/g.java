// Compile-only stand-in for a Firestore (Document) internal.
package s8;

public class g {}
