// Compile-only stand-in for a Mobile Ads internal.
package signals;

import query.QueryInfo;

public interface QueryCallback {
    void onResult(QueryInfo queryInfo);
}
