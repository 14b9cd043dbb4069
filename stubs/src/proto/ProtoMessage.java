// Compile-only stand-in for a protobuf-lite internal.
package proto;

public class ProtoMessage {
    public static class Builder {
        public Object instance;
        public void copyOnWrite() {}
        public Object build() { return null; }
    }
}
