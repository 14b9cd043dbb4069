// Compile-only stand-in for a Firestore (FieldIndex) internal.
package s8;

/**
 * compareTo here always returns 0, so every pair ties, unlike Firestore's.
 */
public class m_2 {
    public State e() { return null; }

    public static class State {
        public a_2 a() { return null; }
    }

    public static class a_2 implements Comparable<a_2> {
        public static final a_2 r = null;
        public static a_2 e(Object readTime) { return null; }
        public static a_2 f(s8.g document) { return null; }
        public int compareTo(a_2 other) { return 0; }
    }
}
