// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class OnPaidEventListenerImpl extends OnPaidEventListenerStub {
    public void onPaidEvent(PaidEventData data) {}
}
