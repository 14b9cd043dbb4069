// Compile-only stand-in for a Play services internal.
package remote;

public class StatusReceiver {
    public void deliver(com.google.android.gms.common.api.Status status) {}
}
