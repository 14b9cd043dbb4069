// Compile-only stand-in for a Play services internal.
package ads.bridge;

public class ClientHolder {
    public Object client;
}
