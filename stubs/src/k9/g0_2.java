// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class g0_2 {
    public g0_2(Object manager, Object event, Object watcher, Object checker, Object mapper) {}
}
