// Compile-only stand-in for a Tink (protobuf-lite) internal.
package ads.bridge;

public class KeyDataBuilder {
    public boolean isBuilt;
    public Object instance;
    public void copyOnWrite() {}
    public Object build() { return null; }
}
