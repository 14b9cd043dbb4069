// Compile-only stand-in for a Tink internal.
package ads.bridge;

public class KeyDataProto {
    /**
     * Returns null, unlike protobuf's newBuilder.
     */
    public static KeyDataBuilder newBuilder() { return null; }
    public static void setTypeUrl(KeyDataProto proto, String typeUrl) {}
    public static void setValue(KeyDataProto proto, ProtoBytes value) {}
    public static void setKeyMaterialType(KeyDataProto proto, int type) {}
}
