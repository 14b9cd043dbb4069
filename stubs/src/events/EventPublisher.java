// Compile-only stand-in for a Firebase common internal.
package events;

public interface EventPublisher {}
