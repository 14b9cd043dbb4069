// Compile-only stand-in for an unknown library internal.
package ads.bridge;

public interface ItemConsumer {
    void apply(Object o);
}
