// Compile-only stand-in for an ExoPlayer internal.
package ads;

import ads.bridge.ByteReader;

public interface TrackSink {
    void sampleData(ByteReader data, int length);
    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
