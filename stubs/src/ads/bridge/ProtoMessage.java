// Compile-only stand-in for a Tink (protobuf-lite) internal.
package ads.bridge;

public class ProtoMessage {
    public ProtoBytes toBytes() { return null; }
}
