// Compile-only stand-in for a Firebase In-App Messaging internal.
package mapping;

public class ValueFunction {
    public ValueFunction(Object value, int kind) {}
}
