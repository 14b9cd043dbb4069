// Compile-only stand-in for a Play services internal.
package remote;

public class TokenResult {
    public String token;
}
