// Compile-only stand-in for an unknown library internal.
package requests;

public class RequestOptions {}
