// Compile-only stand-in for a Mobile Ads internal.
package scopes;

import ads.bridge.Scope;

public interface ScopeFactory {
    Scope createInstance(ScopeValue value);
}
