// Stand-in for MaterialDateRangePicker's DatePickerDialog (not served here): a dialog with a start and
// an end date picker that hands the picked range to the app's OnDateSetListener on OK.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    public OnDateSetListener onDateSetListener;
    public final Calendar startDate = Calendar.getInstance();
    public final Calendar endDate = Calendar.getInstance();
    public boolean themeDark;
    public boolean dismissOnPause;
    // Look and feel the stand-in leaves to the platform.
    public int accentColor = -1;
    public boolean vibrate = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        final DatePicker start = new DatePicker(context);
        final DatePicker end = new DatePicker(context);
        start.updateDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        end.updateDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.addView(start);
        pickers.addView(end);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(pickers);
        int theme = themeDark ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        // Unlike the library, which draws its own pager with start and end tabs, this builds a
        // platform AlertDialog with two stock DatePickers stacked in one scroll view, and
        // accentColor and vibrate are never read.
        return new AlertDialog.Builder(context, theme)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onDateSetListener != null)
                        onDateSetListener.onDateSet(this, start.getYear(), start.getMonth(), start.getDayOfMonth(),
                                end.getYear(), end.getMonth(), end.getDayOfMonth());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnPause) dismiss();
    }
}
