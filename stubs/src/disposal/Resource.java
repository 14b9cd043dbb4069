// Compile-only stand-in for a RxJava (Disposable) internal.
package disposal;

public interface Resource {
    void release();
}
