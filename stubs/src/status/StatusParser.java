// Compile-only stand-in for a Play services internal.
package status;

public final class StatusParser {
    public static com.google.android.gms.common.api.Status parse(String msg) { return null; }
}
