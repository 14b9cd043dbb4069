// Compile-only stand-in for a Google datatransport internal.
package work;

public class WorkQueue {
    public interface Job {}
}
