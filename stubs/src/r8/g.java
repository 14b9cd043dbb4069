// Compile-only stand-in for a Firestore (IndexBackfiller) internal.
package r8;

public class g {
    public r8.i_2 d;
    public Indexes e;
    public Clock c;

    public static class Indexes {
        public String h() { return null; }
        public Iterable<s8.m_2> d(String collectionGroup) { return null; }
        public void b(g8.c_2 documents) {}
        public void c(String collectionGroup, s8.m_2.a_2 offset) {}
    }

    public static class Clock {
        public Object d() { return null; }
    }
}
