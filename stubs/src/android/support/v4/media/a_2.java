// Compile-only stand-in for a Play services (binder proxy) internal.
package android.support.v4.media;

import handlers.CallbackAdapter;
import requests.TokenRequest;

public class a_2 {
    public void p0(TokenRequest request, CallbackAdapter callback) {}
}
