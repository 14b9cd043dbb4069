// Compile-only stand-in for a Mobile Ads internal.
package store;

public class RecordSource {
    public Object records;
}
