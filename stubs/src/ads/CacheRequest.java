// Compile-only stand-in for a Mobile Ads internal.
package ads;

public class CacheRequest {}
