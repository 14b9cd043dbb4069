// Compile-only stand-in for a Mobile Ads internal.
package ads;

public class ConfigFlag {
    public Object value() { return null; }
}
