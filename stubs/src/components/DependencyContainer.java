// Compile-only stand-in for a Firebase components internal.
package components;

public interface DependencyContainer {}
