// Compile-only stand-in for a Firestore (SQLiteDocumentOverlayCache) internal.
package r8;

public class m0_2 {
    public Serializer b;

    public static class Serializer {
        public Decoder a;
    }

    public static class Decoder {
        public t8.e_2 b(z9.t_2 write) { return null; }
    }
}
