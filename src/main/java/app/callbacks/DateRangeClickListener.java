package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.ChatLookup;
import com.github.clans.fab.FloatingActionMenu;

import java.util.Calendar;

/**
 * Click handler that switches the chat lookup to date-range search and opens a range picker. The
 * picker result goes to a ChatLookupHolder built for the same lookup.
 */
public final class DateRangeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        searchMenu.a(true);

        // The mode is set before refreshSearchMode so the refresh sees it. ChatQueryResultListener
        // filters by this exact string.
        chatLookup.searchMode = "SEARCH_BY_DATES";
        chatLookup.refreshSearchMode();

        ChatLookupHolder holder = new ChatLookupHolder(chatLookup);
        final tb.j_2 datePickerDialog = new tb.j_2();
        Calendar calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar.YEAR);

        // Calendar.MONTH is zero-based (January is 0). It is copied into the picker as is, so no
        // conversion is needed.
        int currentMonth = calendar.get(Calendar.MONTH);

        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog.t = holder;

        // start and end of the range both default to today
        datePickerDialog.r.set(Calendar.YEAR, currentYear);
        datePickerDialog.r.set(Calendar.MONTH, currentMonth);
        datePickerDialog.r.set(Calendar.DAY_OF_MONTH, currentDay);

        datePickerDialog.s.set(Calendar.YEAR, currentYear);
        datePickerDialog.s.set(Calendar.MONTH, currentMonth);
        datePickerDialog.s.set(Calendar.DAY_OF_MONTH, currentDay);

        datePickerDialog.c0 = false;
        datePickerDialog.d0 = -1;
        datePickerDialog.e0 = true;
        datePickerDialog.f0 = false;

        datePickerDialog.show(chatLookup.getFragmentManager(), "show Date Range");

    }

    private final ChatLookup chatLookup;
    private final FloatingActionMenu searchMenu;

    public DateRangeClickListener(ChatLookup receiver, FloatingActionMenu fabMenu) {
        chatLookup = receiver;
        searchMenu = fabMenu;
    }

}
