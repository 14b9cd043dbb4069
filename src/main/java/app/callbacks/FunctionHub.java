/*
 * Serves several callback interfaces from one class. The int mode chosen at construction decides
 * what apply returns, and the other methods ignore mode. Mode 1 turns a database cursor into a
 * list of retry events; every other mode returns EmptyResult.INSTANCE. LOAD_LOGGER is the instance
 * the PDF viewer uses as its load listener.
 */
package app.callbacks;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import checks.ValueCheck;

import com.google.firebase.FirebaseCommonRegistrar;

import eventstore.LocalEventStore;

import fallback.EmptyResult;

import java.util.ArrayList;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import priorities.Priorities;

import reactive.Mapper;
import reactive.Receiver;

import transport.EventContext;
import transport.EventContextImpl;

import util.NumberFormatUtils;

import versions.LibraryVersions;

public final class FunctionHub implements OnLoadCompleteListener, LocalEventStore.CursorMapper, LibraryVersions.Extractor, ValueCheck, Mapper, Receiver {

    public final int mode;
    public FunctionHub(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object arg) {
        switch(mode)
        {
            case 1:
                // Columns are read by index: 1 is the name, 2 the priority number and 3 a Base64
                // payload or null. The cursor is read forward from its current position until
                // exhausted and is not closed here.
                Cursor cursor = (Cursor) arg;
                ArrayList logEventsToRetry = new ArrayList<>();
                while(cursor.moveToNext()) {
                    EventContext.Builder builder = EventContext.builder();
                    builder.setName(cursor.getString(1));
                    builder.setPriority(Priorities.fromInt(cursor.getInt(2)));
                    String payload = cursor.getString(3);
                    // Flag 0 is Base64.DEFAULT. A null payload leaves extras null.
                    byte[] extrasBytes = payload == null ? null : Base64.decode(payload, 0);
                    // The cast requires EventContext.builder() to return an
                    // EventContextImpl.Builder; any other builder type throws ClassCastException.
                    EventContextImpl.Builder contextBuilder = (EventContextImpl.Builder) builder;
                    contextBuilder.extras = extrasBytes;
                    logEventsToRetry.add(contextBuilder.build());
                }
                return logEventsToRetry;
            case 0:
            default:
                return EmptyResult.INSTANCE;
        }
    }

    @Override
    public void logInstallationId(Object arg0) {
        NumberFormatUtils.logInfo("Starting InAppMessaging runtime with Installation ID " + (String) arg0);
    }

    @Override
    public boolean negate(Object arg0) {
        // Unboxing throws NullPointerException on null, and the cast throws ClassCastException on
        // a non-Boolean.
        return !((Boolean) arg0);
    }

    @Override
    public void loadComplete(int nbPages) {
        Log.d("PDFViewer", "loadComplete: totalPages " + nbPages);
    }

    public static final FunctionHub LOAD_LOGGER = new FunctionHub(0);

    /**
     * Modes 2 to 5 all fall to the default branch of apply.
     */
    public static final FunctionHub secondInstance = new FunctionHub(2);

    public static final FunctionHub thirdInstance = new FunctionHub(3);

    public static final FunctionHub fourthInstance = new FunctionHub(4);

    public static final FunctionHub fifthInstance = new FunctionHub(5);
}
