// Compile-only stand-in for a RxJava (MaybeCreate) internal.
package sources;

public class CreatedEventual {
    public static class Emitter extends java.util.concurrent.atomic.AtomicReference<Object> {
        public Downstream downstream;
        /**
         * Empty here; RxJava's emitter completes its downstream observer.
         */
        public void complete() {}
    }

    public static class Downstream {
        public void fail(Throwable t) {}
        public void succeed(Object value) {}
    }
}
