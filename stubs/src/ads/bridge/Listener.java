// Compile-only stand-in for a Guava internal.
package ads.bridge;

public final class Listener {}
