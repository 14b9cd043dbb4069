// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class ByteReader {
    public int limit;
    /**
     * Returns 0, not ExoPlayer's remaining bytes.
     */
    public int bytesLeft() { return 0; }
    public int getPosition() { return 0; }
    public void setPosition(int position) {}
    public int readUnsignedByte() { return 0; }
    public int readUnsignedShort() { return 0; }
    public int readInt() { return 0; }
    public void skipBytes(int count) {}
}
