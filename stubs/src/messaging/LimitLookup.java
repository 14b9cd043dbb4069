// Compile-only stand-in for a Firebase In-App Messaging internal.
package messaging;

import model.LimitRule;

public class LimitLookup {
    public LimitLookup(LimitTracker tracker, LimitRule rule) {}
}
