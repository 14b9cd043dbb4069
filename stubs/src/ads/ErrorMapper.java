// Compile-only stand-in for an unknown library internal.
package ads;

public interface ErrorMapper {
    Object apply(Object o);
}
