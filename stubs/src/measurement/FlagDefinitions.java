// Compile-only stand-in for a Firebase Analytics measurement internal.
package measurement;

public final class FlagDefinitions {
    public static FlagDefinition<Long> longFlag;
}
