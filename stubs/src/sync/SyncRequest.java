// Compile-only stand-in for a Firebase internal.
package sync;

public class SyncRequest {}
