// Compile-only stand-in for an iText internal.
package keystore;

public class KeyEntry {
    public byte[] encoded;
    public java.security.cert.X509Certificate certificate;
}
