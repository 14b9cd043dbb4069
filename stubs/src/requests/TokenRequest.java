// Compile-only stand-in for a Play services internal.
package requests;

public class TokenRequest {
    public TokenRequest(String token) {}
}
