// Compile-only stand-in for an unknown library internal.
package ads.bridge;

public class PairItem {}
