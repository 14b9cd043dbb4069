/*
 * Bridges the date-range picker to ChatLookup. The picked start and end dates are written into the
 * lookup's fields, and the search starts as if its send button had been tapped.
 */
package app.callbacks;

import com.welmero.software.eClassroom.ChatLookup;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;

/**
 * Receives the range picked in the date-range dialog and searches the lookup's chats over it.
 */
public class ChatLookupHolder implements DatePickerDialog.OnDateSetListener {
    public final ChatLookup lookup;

    public ChatLookupHolder(ChatLookup lookup) {
        this.lookup = lookup;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                          int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        lookup.startDate = lookup.buildDate(year, monthOfYear, dayOfMonth);
        lookup.endDate = lookup.buildDate(yearEnd, monthOfYearEnd, dayOfMonthEnd);
        // performClick runs the send button's own listener, so the search uses the two dates just
        // stored.
        lookup.sendButton.performClick();
    }
}
