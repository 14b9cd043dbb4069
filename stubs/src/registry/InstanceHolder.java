// Compile-only stand-in for a Firebase internal.
package registry;

public class InstanceHolder {
    public java.util.concurrent.atomic.AtomicReference<Object> instance;
}
