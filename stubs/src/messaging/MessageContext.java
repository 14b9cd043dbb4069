// Compile-only stand-in for a Mobile Ads internal.
package messaging;

public class MessageContext {}
