// Compile-only stand-in for a Mobile Ads internal.
package query;

public class QueryInfo {
    public String getQuery() { return null; }
}
