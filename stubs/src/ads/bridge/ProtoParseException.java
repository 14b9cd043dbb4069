// Compile-only stand-in for a Tink (protobuf-lite) internal.
package ads.bridge;

public class ProtoParseException extends Exception {}
