// Compile-only stand-in for an iText internal.
package ads.bridge;

public interface BasicEncryption {}
