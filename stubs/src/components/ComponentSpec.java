// Compile-only stand-in for a Firebase components internal.
package components;

public class ComponentSpec {
    public InstanceFactory factory;
}
