// Compile-only stand-in for an unknown library internal.
package results;

import requests.RequestOptions;
import responses.ResponseWrapper;

public interface ResultListener {
    ResponseWrapper onResult(ResponseWrapper response, RequestOptions options);
}
