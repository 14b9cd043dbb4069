// Compile-only stand-in for a Volley (Mobile Ads) internal.
package ads.bridge;

public class RawResponse {
    public byte[] data;
    public java.util.Map<String, String> headers;
}
