// Compile-only stand-in for a Firebase components internal.
package components;

public class ScopedContainer implements DependencyContainer {
    public ScopedContainer(ComponentSpec component, ComponentManager manager) {}
}
