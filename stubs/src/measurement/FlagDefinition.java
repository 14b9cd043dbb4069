// Compile-only stand-in for a Firebase Analytics measurement internal.
package measurement;

public class FlagDefinition<T> {}
