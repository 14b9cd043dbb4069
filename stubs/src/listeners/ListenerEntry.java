// Compile-only stand-in for a Mobile Ads internal.
package listeners;

public class ListenerEntry {}
