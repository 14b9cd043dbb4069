// Compile-only stand-in for a Mobile Ads internal.
package formats;

public class FullScreenOptions {}
