// Compile-only stand-in for a Firebase internal.
package continuations;

public class PendingResult {}
