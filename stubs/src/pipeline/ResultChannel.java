// Compile-only stand-in for an AndroidAsync internal.
package pipeline;

public class ResultChannel {
    public static int DEFAULT_CODE;
    public void deliver(Exception e, Object value, Metadata metadata) {}

    public interface Callback {
        void onResult(Exception e, Object value, Metadata metadata);
    }

    public static class Metadata {}
}
