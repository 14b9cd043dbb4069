// Compile-only stand-in for an AndroidAsync (SimpleFuture) internal.
package za;

public class j_2<T> implements f_2 {
    public j_2(Object value) {}
    public void t(Exception e, Object value, Object callsite) {}
}
