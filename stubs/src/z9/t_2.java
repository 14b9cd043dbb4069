// Compile-only stand-in for a Firestore protos (Write) internal.
package z9;

public class t_2 {
    public static t_2 X(byte[] data) throws da.a0_2 { return null; }
}
