// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

/**
 * SeekMap here always reports duration 0 and not seekable; the callbacks do nothing.
 */
public class ExtractorPeriod {
    public boolean released;
    public boolean prepared;
    public boolean tracksBuilt;
    public boolean haveAudioVideo;
    public SeekMap seekMap;
    public android.util.SparseArray sampleQueues;
    public LoadCondition loadCondition;
    public boolean[] trackIsAudioVideo;
    public boolean[] trackEnabled;
    public long durationUs;
    public TrackGroupArray tracks;
    public SourceListener sourceListener;
    public Callback callback;

    public static class SeekMap {
        public long getDurationUs() { return 0; }
        public boolean isSeekable() { return false; }
    }

    public static class SourceListener {
        public void onSourceInfoRefreshed(PeriodTimeline timeline, Object manifest) {}
    }

    public static class Callback {
        public void onPrepared(ExtractorPeriod period) {}
    }
}
