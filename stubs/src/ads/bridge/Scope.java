// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import scopes.ScopeValue;

public class Scope {
    public java.util.Map declared;
    public Scope copy() { return null; }
    public void set(String key, ScopeValue value) {}
}
