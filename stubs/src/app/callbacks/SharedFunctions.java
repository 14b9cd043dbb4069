// Compile-only stand-in for a Firebase In-App Messaging internal.
package app.callbacks;

public class SharedFunctions {
    public static final SharedFunctions COMBINE_RESULTS = null;
}
