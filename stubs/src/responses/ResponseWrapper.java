// Compile-only stand-in for an unknown library internal.
package responses;

public class ResponseWrapper {}
