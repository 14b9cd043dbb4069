// Compile-only stand-in for a Firebase (FirebaseApp) internal.
package app.state;

public class CoreApp {
    public Container container;
    public String getKey() { return null; }

    public static class Container {
        public Object get(Class type) { return null; }
    }
}
