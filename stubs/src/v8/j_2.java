// Compile-only stand-in for a Firestore (FirestoreCallCredentials) internal.
package v8;

public class j_2 {
    public static dc.q0_2.f_2<String> c;
    public static dc.q0_2.f_2<String> d;
}
