// Compile-only stand-in for a Mobile Ads internal.
package scopes;

public class ScopeValue {}
