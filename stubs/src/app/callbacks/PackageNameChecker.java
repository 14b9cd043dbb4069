// Compile-only stand-in for a Firebase In-App Messaging internal.
package app.callbacks;

public class PackageNameChecker {
    public PackageNameChecker(Object manager, String event) {}
}
