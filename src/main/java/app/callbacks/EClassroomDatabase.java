/*
 * Keeps a local SQLite database at schema version 1 with two tables: cached course outlines as
 * JSON, and test scores. Course outline rows are scoped to the RegNumber stored in preferences and
 * to the static ClassroomUtils.subjectCode. Both values are read at call time, so they must be set
 * before a lookup or a save. AppUtils is created only to reach the shared preferences.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.state.ClassroomUtils;

public class EClassroomDatabase extends SQLiteOpenHelper {
    public AppUtils storage;

    public EClassroomDatabase(Context context) {
        super(context, "eClassroom.db", null, 1);
        storage = new AppUtils(context);
    }

    /**
     * Runs only when the database file is first created. Both statements use IF NOT EXISTS, so
     * running them again leaves existing tables as they are.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS CourseOutlines ( ";
        // The SubjCode column is filled from ClassroomUtils.subjectCode, in both the lookup and the
        // save.
        sql += "RegNumber TEXT, SubjCode TEXT, JSONData TEXT, ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS TestsBank ( ";
        // TestsBank holds at most one row per registration number, subject and test category.
        sql += "RegNumber TEXT NOT NULL, SubjCode TEXT, Category TEXT, Score TEXT, Total TEXT, PRIMARY KEY (RegNumber, SubjCode, Category))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Runs any SQL statement that returns no rows. The text is executed as given, with no bound
     * arguments.
     */
    public void execute(String sql) {
        SQLiteDatabase db = getReadableDatabase(); //get the database object
        db.execSQL(sql); //execute the very sql query
    }

    /**
     * Returns the outline rows for the current user and subject, already moved to the first row
     * when there is at least one. The caller owns the cursor and must close it.
     */
    public Cursor getCourseOutlines()
    {
        String sql = "SELECT * FROM CourseOutlines WHERE RegNumber=? and SubjCode=?";
        // A missing RegNumber preference falls back to "", so lookups without a logged-in user
        // match only rows saved under "".
        String[] args = new String[]{storage.preferences.getString("RegNumber", ""), String.valueOf(ClassroomUtils.subjectCode)};
        SQLiteDatabase db = getReadableDatabase(); //get the database object
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor.getCount() > 0)
            cursor.moveToFirst();
        return cursor;
    }

    /**
     * Deletes the existing outline for this user and subject before inserting the new one. This
     * delete keeps one row per pair, because the table's only key is the auto-increment ID.
     */
    public void saveCourseOutline(String details)
    {
        String sql = "DELETE FROM CourseOutlines WHERE RegNumber=? and SubjCode=?";
        Object[] args = new Object[]{storage.preferences.getString("RegNumber", ""), String.valueOf(ClassroomUtils.subjectCode)};
        getReadableDatabase().execSQL(sql, args);
        SQLiteDatabase rdb = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("RegNumber", storage.preferences.getString("RegNumber", ""));
        cv.put("SubjCode", ClassroomUtils.subjectCode);
        cv.put("JSONData", details);
        rdb.insert("CourseOutlines", null, cv);
    }

}
