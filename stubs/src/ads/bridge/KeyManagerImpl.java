// Compile-only stand-in for a Tink internal.
package ads.bridge;

/**
 * Queries give null or 0; validateKey never throws.
 */
public class KeyManagerImpl {
    public java.util.Collection supportedPrimitives() { return null; }
    public KeyFactoryInfo keyFactory() { return null; }
    public String getKeyType() { return null; }
    public int getKeyMaterialType() { return 0; }
    public void validateKey(ProtoMessage key) throws java.security.GeneralSecurityException {}
    public Object getPrimitive(ProtoMessage key, Class primitiveClass) throws java.security.GeneralSecurityException { return null; }
}
