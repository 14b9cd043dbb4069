// Compile-only stand-in for a Google datatransport (Encoding) internal.
package encoding;

public class EncodingSpec {}
