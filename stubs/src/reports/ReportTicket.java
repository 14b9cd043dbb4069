// Compile-only stand-in for a Mobile Ads internal.
package reports;

public class ReportTicket {
    public Object value;
}
