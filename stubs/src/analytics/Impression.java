// Compile-only stand-in for a Firebase In-App Messaging internal.
package analytics;

public class Impression {}
