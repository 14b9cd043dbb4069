// Compile-only stand-in for a protobuf internal.
package bytestrings;

public interface ByteSequence {
    int size();
    int byteAt(int index);
}
