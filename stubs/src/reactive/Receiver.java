// Compile-only stand-in for a RxJava (Consumer) internal.
package reactive;

public interface Receiver {
    void logInstallationId(Object o);
}
