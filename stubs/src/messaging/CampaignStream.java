// Compile-only stand-in for a Firebase In-App Messaging internal.
package messaging;

import model.LimitRule;

public class CampaignStream {
    public LimitTracker rateLimiter;
    public LimitRule foregroundLimit;
}
