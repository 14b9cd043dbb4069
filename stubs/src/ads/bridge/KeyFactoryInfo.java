// Compile-only stand-in for a Tink internal.
package ads.bridge;

public class KeyFactoryInfo {
    public int kind;
    public Class keyFormatClass;
}
