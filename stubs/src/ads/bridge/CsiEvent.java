// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import reports.ReportTicket;

public class CsiEvent {
    public final Object lock = new Object();
    public java.util.Map<String, String> params;
    public ReportTicket toTicket() { return null; }
}
