// Compile-only stand-in for a Firebase In-App Messaging internal.
package messaging;

public final class MessagingFunctions {
    public static final MessagingFunctions RESULT_MAPPER = null;
}
