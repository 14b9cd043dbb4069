// Compile-only stand-in for a Play services Tasks internal.
package tasks;

public class TaskChain {
    public Object then(Object continuation) { return null; }

    public interface Continuation {
        Object onChainRequest(Object o);
    }
}
