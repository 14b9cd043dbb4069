// Compile-only stand-in for a Firebase In-App Messaging internal.
package app.callbacks;

public class TaskOnSubscribe {
    public TaskOnSubscribe(Object task, int kind) {}
}
