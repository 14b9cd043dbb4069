// Compile-only stand-in for a Google datatransport (SQLiteEventStore) internal.
package b4;

public class o_2 {
    public interface b_2 {
        Object b(Object o);
    }

    public static class c_2 {
        public c_2(String key, String value, Object next) {}
    }
}
