// Compile-only stand-in for an AndroidAsync (SimpleFuture) internal.
package async;

public class SettableFuture {
    public void complete(Exception e, Object value, CallSite callSite) {}
    public void chain(AsyncResult result, CallSite callSite) {}

    public interface CompletionHandler {
        void onStepComplete(Exception e, Object value, CallSite callSite);
    }

    public static class CallSite {}
}
