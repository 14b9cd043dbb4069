// Compile-only stand-in for a RxJava (Functions) internal.
package functions;

public final class FunctionHelpers {
    public static class ConstantFunction<T> {
        public ConstantFunction(Object value) {}
    }
}
