// Compile-only stand-in for an okio internal.
package bytes;

public class ByteStore {}
