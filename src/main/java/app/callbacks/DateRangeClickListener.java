/*
 * Switches the chat lookup screen to date search and opens a date-range picker. On click it closes
 * the floating search menu, sets searchMode to SEARCH_BY_DATES and refreshes the screen. It then
 * shows a picker whose chosen range goes to a ChatLookupHolder wrapping the same screen.
 */
package app.callbacks;

import android.view.View;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.welmero.software.eClassroom.ChatLookup;
import com.github.clans.fab.FloatingActionMenu;

import java.util.Calendar;

public final class DateRangeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        searchMenu.close(true);

        chatLookup.searchMode = "SEARCH_BY_DATES";
        chatLookup.refreshSearchMode();

        ChatLookupHolder holder = new ChatLookupHolder(chatLookup);
        final DatePickerDialog datePickerDialog = new DatePickerDialog();
        // The fields are read from the current time in the default time zone. MONTH is zero-based,
        // which matches what set expects below.
        Calendar calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar.YEAR);

        int currentMonth = calendar.get(Calendar.MONTH);

        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The listener is attached before show, so the chosen range reaches the holder.
        datePickerDialog.onDateSetListener = holder;

        // start and end of the range both default to today
        datePickerDialog.startDate.set(Calendar.YEAR, currentYear);
        datePickerDialog.startDate.set(Calendar.MONTH, currentMonth);
        datePickerDialog.startDate.set(Calendar.DAY_OF_MONTH, currentDay);

        datePickerDialog.endDate.set(Calendar.YEAR, currentYear);
        datePickerDialog.endDate.set(Calendar.MONTH, currentMonth);
        datePickerDialog.endDate.set(Calendar.DAY_OF_MONTH, currentDay);

        datePickerDialog.themeDark = false;
        datePickerDialog.accentColor = -1;
        datePickerDialog.vibrate = true;
        // With dismissOnPause false, the dialog stays open when the screen is paused.
        datePickerDialog.dismissOnPause = false;

        // The picker is shown on the screen's platform fragment manager under this tag.
        datePickerDialog.show(chatLookup.getFragmentManager(), "show Date Range");

    }

    private final ChatLookup chatLookup;
    private final FloatingActionMenu searchMenu;

    public DateRangeClickListener(ChatLookup receiver, FloatingActionMenu fabMenu) {
        chatLookup = receiver;
        searchMenu = fabMenu;
    }

}
