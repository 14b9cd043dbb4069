// Compile-only stand-in for an AndroidAsync internal.
package app.callbacks;

public class ResultRelay {
    public Object channel;
}
