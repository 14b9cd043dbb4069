// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class RemoteAdLoader {
    public void load() throws android.os.RemoteException {}
}
