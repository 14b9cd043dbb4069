// Compile-only stand-in for a Volley (Mobile Ads) internal.
package ads.bridge;

import java.util.Map;

public abstract class BaseRequest {
    public BaseRequest(int method, String url, LoadErrorListener listener) {}
    public abstract ParsedResponse parseResponse(RawResponse response);
    public abstract void deliverResponse(Object result);
    /**
     * Gives null; Volley's default is empty map.
     */
    public Map<String, String> getHeaders() { return null; }
    public byte[] getBody() { return null; }
}
