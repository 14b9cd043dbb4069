// Compile-only stand-in for a MaterialDateTimePicker (DatePickerDialog) internal.
package ac;

import android.app.Dialog;
import java.text.SimpleDateFormat;

public class b_2 {
    public static SimpleDateFormat o1;
    public Dialog v0;
    public void N0() {}
    public void L0() {}
    public void A0(boolean a, boolean b) {}

    public interface b_3 {}
}
