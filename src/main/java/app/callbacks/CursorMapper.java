/*
 * Provides stateless callbacks as singletons that differ only by kind. The database mapper has two
 * modes: kind 1 queries an SQLite database and builds backend contexts, and any other kind reads a
 * single long from a cursor. The other methods ignore kind: one logs the page count when a PDF
 * finishes loading, one sets a display flag, and one shuts down an RPC channel on success.
 */
package app.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.welmero.software.eClassroom.PDFViewer;

import encoding.EncodingSpec;
import functional.Step;
import messaging.DisplayGate;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import priority.PriorityConverter;
import rpc.RpcChannel;
import storage.EventDatabase;
import tasks.SuccessListener;
import transport.BackendContext;
import transport.BaseBackendContext;

import java.util.ArrayList;
import java.util.List;

public final class CursorMapper implements OnLoadCompleteListener, EventDatabase.Mapper, SuccessListener, Step {

    public final int kind;

    /**
     * Only kind 1 changes what apply does, so LONG_READER and the constants for kinds 2 to 4 all
     * read a long.
     */
    public static final CursorMapper LONG_READER = new CursorMapper(0);
    public static final CursorMapper TRANSPORT_READER = new CursorMapper(1);
    public static final CursorMapper LOAD_LISTENER = new CursorMapper(2);
    public static final CursorMapper READY_ACTION = new CursorMapper(3);
    public static final CursorMapper SHUTDOWN_LISTENER = new CursorMapper(4);

    public CursorMapper(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 1: {
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
                EncodingSpec encoding = EventDatabase.ENCODING;
                // The join with events plus DISTINCT returns each transport context that has at
                // least one event once, however many events point at it.
                Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    List<BackendContext> arrayList = new ArrayList<>();
                    while (rawQuery.moveToNext()) {
                        BackendContext.Builder builder = BackendContext.builder();
                        // Columns are read by position: 1 is the backend name, 2 the integer
                        // priority and 3 the extras; the id in column 0 is selected but not read.
                        builder.setBackendName(rawQuery.getString(1));
                        builder.setPriority(PriorityConverter.fromValue(rawQuery.getInt(2)));
                        String string = rawQuery.getString(3);
                        BaseBackendContext.BuilderImpl impl = (BaseBackendContext.BuilderImpl) builder;
                        // Extras are stored as Base64 text and decoded with default flags, while a
                        // NULL column stays null.
                        impl.extras = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(impl.build());
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed in finally, so it is released even if decoding or
                    // building throws.
                    rawQuery.close();
                }
            }
            default: {
                Cursor cursor = (Cursor) obj;
                EncodingSpec encoding = EventDatabase.ENCODING;
                // Returns the first column of the next row as a Long, or null when no rows remain;
                // each call advances the cursor by one row.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
            }
        }
    }

    @Override
    public void loadComplete(int i) {
        Log.d("PDFViewer", "loadComplete: totalPages " + i);
    }

    @Override
    public void run() {
        // DisplayGate.ready is static, so this affects every reader of the flag.
        DisplayGate.ready = true;
    }

    @Override
    public void onSuccess(Object obj) {
        ((RpcChannel) obj).shutdown();
    }
}
