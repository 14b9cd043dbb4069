// Compile-only stand-in for an AndroidAsync (SimpleFuture) internal.
package futures;

public class ResultFuture<T> {
    public static int MODE;
    public ResultFuture(Object value) {}
    public void complete(Exception e, Object value, HandlerChain chain) {}
    public void completeFrom(ResultFuture other, HandlerChain chain) {}

    public interface ResultHandler {
        void onResult(Exception e, Object value, HandlerChain chain);
    }

    public static class HandlerChain {}
}
