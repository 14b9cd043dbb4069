// Compile-only stand-in for a Firebase In-App Messaging internal.
package campaigns;

public class CampaignContent {
    public boolean isExempt() { return false; }
}
