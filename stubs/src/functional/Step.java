// Compile-only stand-in for a RxJava (Action) internal.
package functional;

public interface Step {
    void run();
}
