// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class AdDatabaseHelper {
    public android.database.sqlite.SQLiteDatabase getWritableDatabase() { return null; }
}
