// Compile-only stand-in for a MaterialDateTimePicker (TimePickerDialog) internal.
package com.wdullaer.materialdatetimepicker.time;

import android.app.Dialog;

public class f_2 {
    public static int A1;
    public Dialog v0;
    public void S0(int index, boolean animateCircle, boolean delayLabelAnimate, boolean announce) {}
    public void X0() {}
}
