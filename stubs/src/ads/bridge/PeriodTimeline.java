// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class PeriodTimeline {
    public static final PeriodTimeline DEFAULT = null;
    public PeriodTimeline(long durationUs) {}
}
