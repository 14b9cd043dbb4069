// Compile-only stand-in for a RxJava (DisposableHelper) internal.
package lifecycle;

public enum ResourceState implements disposal.Resource {
    DISPOSED;

    public void release() {}
}
