// Compile-only stand-in for a Play services Tasks (OnSuccessListener) internal.
package tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
