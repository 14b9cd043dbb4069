// Compile-only stand-in for a Firebase common internal.
package settings;

public class CollectionSettings {
    public CollectionSettings(android.content.Context context, String key, events.EventPublisher publisher) {}
}
