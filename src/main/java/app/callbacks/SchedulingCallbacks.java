/*
 * Scheduling callbacks. A time pick fills only the end time field. e tests whether the current
 * time from manager.d.a() lies strictly between a start and end read from the object. b calls d on
 * the target.
 */
package app.callbacks;

import com.welmero.software.eClassroom.CBTScheduling;

public final class SchedulingCallbacks implements com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener, sc.d_2, ya.g, zb.a_2.b_2 {

    public final Object target;

    public SchedulingCallbacks(Object target) {
        this.target = target;
    }

    @Override
    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hourOfDay, int minute, int second) {
        CBTScheduling schedule = (CBTScheduling) target;
        String time = schedule.helper.padString(String.valueOf(hourOfDay), 2, '0', true) + ':' +
                schedule.helper.padString(String.valueOf(minute), 2, '0', true) + ':' +
                schedule.helper.padString(String.valueOf(second), 2, '0', true);
        schedule.endTimeInput.setText(time);
    }

    @Override
    public boolean e(Object obj) {
        k9.n0_2 manager = (k9.n0_2) this.target;
        ba.c_2 campaign = (ba.c_2) obj;

        // When manager.k.b is set, every object passes without a time check.
        boolean testMode = manager.k.b;
        if (testMode) return true;

        long startTime;
        long endTime;
        if (s.f_2.c(campaign.H(), 1)) {
            startTime = campaign.K().G();
            endTime = campaign.K().D();
        } else if (s.f_2.c(campaign.H(), 2)) {
            startTime = campaign.F().G();
            endTime = campaign.F().D();
        } else {
            return false;
        }

        long time = manager.d.a();
        // Both bounds are exclusive: with start 1000 and end 2000, a time of 1000 or 2000 fails
        // and 1500 passes. Objects that match neither H() case have already returned false.
        boolean eventInEffect = (time > startTime) && (time < endTime);
        return eventInEffect;
    }

    @Override
    public void b() {
        ((xa.k_2) target).d();
    }
}
