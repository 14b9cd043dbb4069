// Compile-only stand-in for a Firestore (LocalDocumentsView) internal.
package r8;

public class i_2 {
    public Cache a;

    public g8.c_2<s8.i_2, s8.g> d(Object documents, java.util.Set keys) { return null; }

    public static class Cache {
        public Object a(String collectionGroup, s8.m_2.a_2 offset, int limit) { return null; }
    }
}
