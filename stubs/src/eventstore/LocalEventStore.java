// Compile-only stand-in for a Google datatransport (SQLiteEventStore) internal.
package eventstore;

public class LocalEventStore {
    public interface CursorMapper {
        Object apply(Object o);
    }
}
