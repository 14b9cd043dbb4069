/*
 * Sends an HTTP request with a fixed byte body and headers, decodes the response to a String and
 * completes a result future with it. parseResponse picks the charset from the Content-Type header,
 * or uses ISO-8859-1 when none is given. deliverResponse first passes the string to the tracer,
 * then completes the future, which it reads under lock.
 */
package app.tasks;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

import ads.bridge.BaseRequest;
import ads.bridge.CacheHeaders;
import ads.bridge.LoadErrorListener;
import ads.bridge.ParsedResponse;
import ads.bridge.RawResponse;
import ads.bridge.ResponseTracer;
import ads.bridge.ResultFuture;

public final class ByteBodyRequest extends BaseRequest {
  public final byte[] body;
  public final HttpResultFuture callback;
  public final Map headers;
  public final ResponseTracer listener;
  /**
   * Guards the read of callback in deliverResponse.
   */
  public final Object lock = new Object();

  public ByteBodyRequest(int method, String uri, HttpResultFuture callback, LoadErrorListener listener, byte[] body, Map headers, ResponseTracer httpListener) {
    super(method, uri, listener);
    this.body = body;
    this.headers = headers;
    this.listener = httpListener;
    this.callback = callback;
  }

  @Override
  public final ParsedResponse parseResponse(RawResponse response) {
    String string;
    try {
      byte[] data = response.data;
      Map<String, String> responseHeaders = response.headers;
      // Used when the response names no charset parameter.
      String charset = "ISO-8859-1";
      // take the charset parameter of the Content-Type header, if any
      if (responseHeaders != null) {
        String contentType = responseHeaders.get("Content-Type");
        if (contentType != null) {
          // Only the parts after the first ';' are checked. "text/html; charset=UTF-8" yields
          // UTF-8, but "charset = UTF-8" does not match, because the key then carries a trailing
          // space.
          String[] params = contentType.split(";", 0);
          for (int i = 1; i < params.length; i++) {
            String[] pair = params[i].trim().split("=", 0);
            if (pair.length == 2 && pair[0].equals("charset")) {
              charset = pair[1];
              break;
            }
          }
        }
      }
      string = new String(data, charset);
    } catch (UnsupportedEncodingException e) {
      // An unknown charset name falls back to the platform's default charset.
      string = new String(response.data);
    }

    // The cache info is taken from the same raw response.
    return new ParsedResponse<>(string, CacheHeaders.parseCacheInfo(response));
  }

  @Override
  public final void deliverResponse(Object result) {
    String json = (String) result;
    // The tracer sees the string before the future is completed.
    this.listener.recordResponse(json);
    ResultFuture future;
  synchronized (this.lock) {
      future = this.callback;
  }

    future.set(json);
  }

  @Override
  public final Map<String, String> getHeaders() {
    // Null headers are returned as an empty map.
    return this.headers == null ? Collections.emptyMap() : this.headers;
  }

  @Override
  public final byte[] getBody() {
    return this.body == null ? null : this.body;
  }
}
