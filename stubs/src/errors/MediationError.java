// Compile-only stand-in for a Mobile Ads internal.
package errors;

public class MediationError {
    public int code;
    public String message;
    public String domain;
    public Object toDetails() { return null; }
}
