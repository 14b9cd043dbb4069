/*
 * Routes several unrelated callbacks through one class: the constructor's target is cast to the
 * type each callback needs, and the mode picks the branch. onComplete either stores a login token
 * or finishes the chat sign-in that ChatRoomClickListener starts with mode 1. b either passes
 * cursor columns to a prompt (mode 2), or wraps an event directly, or builds a chain over
 * trigger.a() that compares against the event's name. d checks a picked second value against the
 * time picker's range.
 */
package app.callbacks;

import android.database.Cursor;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.ChatTabActivity;
import com.welmero.software.eClassroom.Login;
import com.welmero.software.eClassroom.MenuStudents;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import java.util.Objects;

public final class CallbackDispatcher implements com.google.android.gms.tasks.OnCompleteListener, w8.k_2, sc.c_2, com.wdullaer.materialdatetimepicker.time.d_2.c_2 {

    /**
     * Untyped because each mode expects a different class. A target that does not fit its mode
     * fails with ClassCastException only when the callback runs.
     */
    public final Object target;
    public final int mode;

    public CallbackDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object b(Object obj) {
        switch (mode) {
            case 2: {
                r8.y0_2 prompt = (r8.y0_2) this.target;
                Cursor imageData = (Cursor) obj;
                // Reads columns 0, 1 and 2 of the cursor's current row as a blob and two ints, so
                // the cursor must already sit on a row.
                return prompt.h(imageData.getBlob(0), imageData.getInt(1), imageData.getInt(2));
            }
            default: {
                k9.n0_2 manager = (k9.n0_2) this.target;
                ba.c_2 event = (ba.c_2) obj;

                nc.h_2 result;
                // When event.G() holds, the event is wrapped directly and none of the lookup below
                // runs.
                if (event.G()) {
                    result = new zc.m_2<>(event);
                } else {
                    k9.d0_2 trigger = manager.g;
                    Objects.requireNonNull(trigger);
                    String eventName;

                    // The name compared later comes from K() when s.f_2.c(event.H(), 1) is true,
                    // and from F() otherwise.
                    if (s.f_2.c(event.H(), 1)) {
                        eventName = event.K().E();
                    } else {
                        eventName = event.F().E();
                    }

                    nc.h_2 stored = trigger.a();
                    u3.b_2 storedMapper = u3.b_2.s_3;
                    zc.n storedItems = new zc.n<>(stored, storedMapper);
                    k9.t_2 itemMapper = k9.t_2.s;
                    nc.l_2 storedStream = (Object) storedItems instanceof vc.d_2
                            ? ((vc.d_2) (Object) storedItems).b()
                            : new zc.v_2<>(storedItems);
                    Objects.requireNonNull(storedStream);
                    int bufferSize = nc.d_2.r;
                    w2.d_2.s(Integer.MAX_VALUE, "maxConcurrency");
                    w2.d_2.s(bufferSize, "bufferSize");
                    nc.l_2 flattened;
                    if (storedStream instanceof vc.h_2) {
                        Object single = ((vc.h_2) storedStream).call();
                        flattened = single == null ? ad.d_2.r : new ad.m_2<>(single, itemMapper);
                    } else {
                        flattened = new ad.f_2<>(storedStream, itemMapper, false, Integer.MAX_VALUE, bufferSize);
                    }
                    d8.x_2 idMapper = d8.x_2.t;
                    ad.k_2 ids = new ad.k_2<>(flattened, idMapper);
                    // Objects.requireNonNull throws NullPointerException with the given message,
                    // so a null name stops here before the matching stage is built.
                    Objects.requireNonNull(eventName, "element is null");
                    uc.a_2.e_2 matchesEvent = new uc.a_2.e_2<>(eventName);
                    ad.c_2 matches = new ad.c_2<>(ids, matchesEvent);
                    k9.k0_2 matchFlag = k9.k0_2.r;
                    bd.a_2 anyMatch = new bd.a_2<>(matches, matchFlag);
                    // Boolean.FALSE is supplied as the fallback value for the matching stage built
                    // above.
                    Boolean fallback = Boolean.FALSE;
                    Objects.requireNonNull(fallback, "value is null");
                    bd.c_2 fallbackValue = new bd.c_2<>(fallback);
                    uc.a_2.g fallbackSupplier = new uc.a_2.g<>(fallbackValue);
                    bd.d_2 withFallback = new bd.d_2<>(anyMatch, fallbackSupplier);
                    k9.f_2 logger = new k9.f_2(event, 1);
                    bd.b_2 logged = new bd.b_2<>(withFallback, logger);
                    k9.t_2 negate = k9.t_2.t;
                    zc.f_2 notMatched = new zc.f_2<>(logged, negate);
                    // LoginResponseHandler.b ignores its input and returns the event held here, so
                    // this last stage yields the original event.
                    LoginResponseHandler toCampaign = new LoginResponseHandler(event, 2);
                    result = new zc.n<>(notMatched, toCampaign);
                }
                return result;
            }
        }
    }

    @Override
    public boolean d(int value) {
        // The second is tested together with the hour and minute the picker currently shows; for
        // example, 10:30 on the picker with value 45 is tested as 10:30:45. The method returns
        // true when the dialog does not report that time as out of range.
        RadialPickerLayout view = (RadialPickerLayout) this.target;
        com.wdullaer.materialdatetimepicker.time.Timepoint tempTime = view.getTime();
        com.wdullaer.materialdatetimepicker.time.Timepoint time =
                new com.wdullaer.materialdatetimepicker.time.Timepoint(tempTime.getHour(), tempTime.getMinute(), value);
        return !((com.wdullaer.materialdatetimepicker.time.TimePickerDialog) androidx.fragment.app.FragmentManager.findFragment(view)).isOutOfRange(time, 2);
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task response) {
        switch (mode) {
            case 0:
                Login login = (Login) this.target;
                if (response.isSuccessful()) {
                    // Only a successful task is read, so on failure the stored token stays as it
                    // was.
                    String token = (String) response.getResult();
                    login.prefsHelper.replacePreference("Token", token);
                }
                break;
            default:
                MenuStudents menu = (MenuStudents) this.target;
                // The progress dialog shown by ChatRoomClickListener is dismissed on both
                // outcomes, before branching.
                menu.progressDialog.dismiss();
                if (response.isSuccessful()) {
                    menu.openScreen(ChatTabActivity.class);
                } else {
                    ClassroomUtils.showSnackbarWithAction(menu.rootView, menu.bottomNav, "Cannot Authenticate to Chat Room!");
                }
                break;
        }
    }
}
