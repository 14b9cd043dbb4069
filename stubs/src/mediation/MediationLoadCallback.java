// Compile-only stand-in for a Mobile Ads internal.
package mediation;

public interface MediationLoadCallback {
    void onAdError(errors.MediationError error);
}
