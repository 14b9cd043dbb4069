// Compile-only stand-in for a Play services internal.
package handlers;

public class CallbackAdapter {
    public CallbackAdapter(Object a, Object b, int kind, Object c) {}
}
