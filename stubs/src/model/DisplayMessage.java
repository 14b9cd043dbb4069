// Compile-only stand-in for a Firebase In-App Messaging internal.
package model;

public class DisplayMessage {}
