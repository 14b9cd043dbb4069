// Compile-only stand-in for a Mobile Ads internal.
package app.tasks;

public class HttpResultFuture extends ads.bridge.ResultFuture {}
