// Compile-only stand-in for a Mobile Ads internal.
package client;

public interface AdOverlayListener {}
