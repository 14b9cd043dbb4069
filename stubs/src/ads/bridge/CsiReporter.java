// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import reports.ReportTicket;

/**
 * merge returns null; report does nothing.
 */
public class CsiReporter {
    public BlockingQueue<CsiEvent> queue;
    public LinkedHashMap<String, String> baseParams;
    public Map merge(LinkedHashMap base, Map params) { return null; }
    public void report(Map params, ReportTicket ticket) {}
}
