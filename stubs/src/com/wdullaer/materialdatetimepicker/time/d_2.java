// Compile-only stand-in for a MaterialDateTimePicker (RadialTextsView) internal.
package com.wdullaer.materialdatetimepicker.time;

public class d_2 {
    public interface c_2 {
        boolean d(int value);
    }
}
