// Compile-only stand-in for a Firebase In-App Messaging internal.
package messaging;

import analytics.Impression;

public class ImpressionRecorder {
    public static final Impression EMPTY = null;
    public void record(Impression impression) {}
}
