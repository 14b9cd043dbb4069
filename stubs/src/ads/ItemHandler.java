// Compile-only stand-in for an unknown library internal.
package ads;

public interface ItemHandler {
    void handle(Object o);
}
