// Compile-only stand-in for a Firebase In-App Messaging internal.
package messaging;

import model.LimitRule;
import reactive.Eventual;

public class LimitTracker {
    public static final LimitSet DEFAULT_LIMITS = null;
    public Eventual loadLimits() { return null; }
    public boolean isLimited(LimitEntry entry, LimitRule rule) { return false; }
}
