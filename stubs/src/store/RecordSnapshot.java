// Compile-only stand-in for a Mobile Ads internal.
package store;

public class RecordSnapshot {
    public RecordSnapshot(Object records) {}
}
