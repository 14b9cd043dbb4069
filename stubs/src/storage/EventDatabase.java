// Compile-only stand-in for a Google datatransport (SQLiteEventStore) internal.
package storage;

import encoding.EncodingSpec;

public class EventDatabase {
    public static final EncodingSpec ENCODING = null;

    public interface Mapper {
        Object apply(Object o);
    }
}
