/*
 * Implements several callback interfaces in one class, and each method casts target to the type it
 * needs. onResponse handles HTTP string responses in three modes chosen by action: attendance
 * results, a chat member's short profile sheet, and lecturer menu results. d checks whether an
 * hour can be chosen in a time picker. get runs a pass over collection groups capped at 50
 * documents, a passes its arguments to target, and onPageChanged does nothing. Which methods can
 * be called depends on the object passed as target.
 */
package app.callbacks;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.CBTAttendance;
import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.MenuLecturers;
import com.welmero.software.eClassroom.R;
import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultiCallbackListener implements HttpHelper.StringCallback, OnPageChangeListener, w8.m_2,
ya.b_2, com.wdullaer.materialdatetimepicker.time.d_2.c_2 {

    /**
     * Passes both arguments to target's t with null as the third; target must be a za.j_2.
     */
    @Override
    public void a(Exception e, xa.j_2 response) {
        ((za.j_2) target).t(e, response, null);
    }

    @Override
    public boolean d(int hour) {

        // Outside 24-hour mode, the hour is moved to PM or AM according to the AM/PM state. The
        // result is the negation of isOutOfRange for that adjusted time.
        RadialPickerLayout radialPickerLayout = (RadialPickerLayout) target;

        // findFragment finds the TimePickerDialog that hosts this layout; it is looked up again
        // for each check. For example, hour 3 with PM selected in 12-hour mode is checked as hour
        // 15.
        com.wdullaer.materialdatetimepicker.time.Timepoint time = new com.wdullaer.materialdatetimepicker.time.Timepoint(hour, radialPickerLayout.getMinutes(),
                radialPickerLayout.getSeconds());
        if (!((com.wdullaer.materialdatetimepicker.time.TimePickerDialog) androidx.fragment.app.FragmentManager.findFragment(radialPickerLayout)).is24HourMode() && radialPickerLayout.getIsCurrentlyAmOrPm() == 1) {
            time.setPM();
        }
        if (!((com.wdullaer.materialdatetimepicker.time.TimePickerDialog) androidx.fragment.app.FragmentManager.findFragment(radialPickerLayout)).is24HourMode() && radialPickerLayout.getIsCurrentlyAmOrPm() == 0) {
            time.setAM();
        }
        return !((com.wdullaer.materialdatetimepicker.time.TimePickerDialog) androidx.fragment.app.FragmentManager.findFragment(radialPickerLayout)).isOutOfRange(time, 0);
    }

    @Override
    public void onResponse(Exception e, String response) {
        switch (action) {
            case 0:
                CBTAttendance cbtAttendance = (CBTAttendance) target;

                // The device vibrates for 80 ms on every response, error or not, before anything
                // is shown.
                cbtAttendance.vibrator.vibrate(80);

                if (e != null) {
                    ClassroomUtils.showSnackbarWithAction(cbtAttendance.rootView, cbtAttendance.footer,
                            cbtAttendance.getResources().getString(R.string.no_server_connection));
                } else {
                    // The raw response is stored in the shared notificationsJson on both success
                    // branches.
                    ClassroomUtils.notificationsJson = response;

                    // Under CANCEL_TEST_SCORES the response appears in the helper's snackbar.
                    // Otherwise it appears in an indefinite snackbar whose Close action, through
                    // SnackbarDismissListener, leaves for the lecturer menu.
                    if (ClassroomUtils.userRole.equals("CANCEL_TEST_SCORES")) {
                        ClassroomUtils.showSnackbarWithAction(cbtAttendance.rootView, cbtAttendance.footer, response);
                    } else {
                        Snackbar snackbar1 = Snackbar.make(cbtAttendance.rootView, response, Snackbar.LENGTH_INDEFINITE);

                        // Anchoring to the footer places the snackbar above the footer.
                        snackbar1.setAnchorView(cbtAttendance.footer);
                        snackbar1.setAction("Close", new SnackbarDismissListener(cbtAttendance, snackbar1));
                        snackbar1.show();
                    }
                }
                break;
            case 1:
                ChatGroupFragment chatGroupFragment = (ChatGroupFragment) target;

                // This mode does not vibrate, and a network error shows a plain snackbar.
                if (e != null) {
                    ClassroomUtils.showSnackbar(chatGroupFragment.rootView, chatGroupFragment.getResources().getString(R.string.no_server_connection));
                } else {
                    com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog = new com
                            .google.android.material.bottomsheet.BottomSheetDialog(chatGroupFragment.getContext());

                    // FLAG_SECURE keeps the sheet out of screenshots and off non-secure displays.
                    mBottomSheetDialog.getWindow().setFlags(WindowManager.LayoutParams.
                            FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

                    mBottomSheetDialog.setContentView(R.layout.short_profile);

                    // Neither outside touches nor the back button dismiss the sheet.
                    mBottomSheetDialog.setCanceledOnTouchOutside(false);
                    mBottomSheetDialog.setCancelable(false);

                    TextView fullNames = mBottomSheetDialog.findViewById(R.id.FullNames);

                    CircleImageView profilePhoto = mBottomSheetDialog.findViewById(R.id.Photo);

                    // Expects an Info array whose first object has Names and Image, e.g.
                    // {"Info":[{"Names":"A B","Image":"x.jpg"}]}. That response shows A B and
                    // loads the photo. On any parse failure, the sheet is still shown with
                    // whatever was set before the failure.
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        JSONArray jsonArray = jsonObject.getJSONArray("Info");

                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        fullNames.setText(jsonObject1.getString("Names"));

                        String image = jsonObject1.getString("Image");

                        // The Image value is appended straight after the fixed prefix, with no
                        // separator added.
                        String remoteUrl = "https://www.college.example/passport/Reg" + image;

                        com.bumptech.glide.RequestBuilder<?> requestBuilder = com.bumptech.glide.Glide.with(chatGroupFragment).
                                load(remoteUrl).fitCenter();

                        // Glide loads the image asynchronously into the circular view.
                        requestBuilder.into(profilePhoto);
                    } catch (Exception error) {
                        // malformed profile response; the sheet is shown as is
                    }

                    // btn_close gets a ClickDelegate in mode 3 that holds this sheet.
                    View btnClose = mBottomSheetDialog.findViewById(R.id.btn_close);

                    btnClose.setOnClickListener(new ClickDelegate(mBottomSheetDialog, 3));

                    mBottomSheetDialog.show();
                }
                break;
            default:
                // Every action value other than 0 and 1 treats target as the lecturer menu.
                MenuLecturers menuLecturers = (MenuLecturers) target;

                menuLecturers.vibrator.vibrate(80);
                if (e != null) {
                    ClassroomUtils.showSnackbarWithAction(menuLecturers.rootView, menuLecturers.bottomNav,
                            menuLecturers.getResources().getString(R.string.no_server_connection));
                } else {
                    // NO_SCHEDULES is replaced with a readable message only under
                    // UPLOAD_CBT_QUESTIONS; under any other role it is shown as received.
                    if (ClassroomUtils.userRole.equals("UPLOAD_CBT_QUESTIONS") &&
                        response.equals("NO_SCHEDULES")) {
                        ClassroomUtils.showSnackbarWithAction(menuLecturers.rootView, menuLecturers.bottomNav,
                                "Cannot Locate Examination Schedule for this Course!");
                    } else {
                        ClassroomUtils.showSnackbarWithAction(menuLecturers.rootView, menuLecturers.bottomNav, response);
                    }
                }
        }
    }

    /**
     * Each round takes a name from target.e.h() and stops on null or on a name already handled in
     * this call. It starts from the smallest offset among target.e.d(name) and fetches at most the
     * remaining budget. It then passes the results to target.e.b and records the new offset
     * through target.e.c.
     */
    @Override
    public Object get() {
        r8.g target = (r8.g) this.target;

        r8.i_2 collectionGroupQueries = target.d;

        Set<String> completedCollections = new HashSet<>();
        // Remaining documents to get
        int remainingDocuments = 50;

        // Example: 30 documents from the first group leave a budget of 20, so the next group can
        // take at most 20. If h() then returns null, the method returns 50 - 20 = 30.
        while (remainingDocuments > 0) {
            String collectionGroup1 = target.e.h();

            // A repeated name ends the loop, so each group is handled at most once per call.
            if (collectionGroup1 == null || completedCollections.contains(collectionGroup1)) {
                // Finished backfilling
                break;
            }
            la.n.u(
                    1,
                    "IndexBackfiller",
                    "Processing collection: %s",
                    collectionGroup1);

            // smallest offset among the indexes of this collection
            s8.m_2.a_2 offset = null;
            // Keeps the minimum: an index whose offset is not below the current one is skipped.
            for (s8.m_2 index : target.e.d(collectionGroup1)) {
                if (offset != null && index.e().a().compareTo(offset) >= 0) {
                    continue;
                }
                offset = index.e().a();
            }
            // When there are no indexes, offset stays null and the constant s8.m_2.a_2.r is used
            // instead.
            if (offset == null) {
                offset = s8.m_2.a_2.r;
            }

            g8.c_2<s8.i_2, s8.g> documents = collectionGroupQueries.d(
                    collectionGroupQueries.a.a(collectionGroup1, offset, remainingDocuments),
                    new HashSet<>());
            target.e.b(documents);

            // advance the offset past the documents just processed
            if (documents.isEmpty()) {
                // With no documents, the new offset comes from target.c.d() rather than from the
                // documents.
                offset = s8.m_2.a_2.e(target.c.d());
            } else {
                // Otherwise the offset only moves forward, to the largest document offset above
                // the starting one.
                for (Map.Entry<s8.i_2, s8.g> entry : documents) {
                    s8.m_2.a_2 documentOffset = s8.m_2.a_2.f(entry.getValue());
                    if (documentOffset.compareTo(offset) > 0) {
                        offset = documentOffset;
                    }
                }
            }
            target.e.c(collectionGroup1, offset);

            // The fetched count is subtracted from the budget, and the loop ends once the budget
            // reaches zero.
            remainingDocuments -= documents.size();
            completedCollections.add(collectionGroup1);

        }
        // Returns the number of documents processed, boxed for the Object return type.
        return Integer.valueOf(50 - remainingDocuments);
    }

    /**
     * Only onResponse reads action; every other method ignores it.
     */
    private final int action;
    /**
     * Must be the type that each method called on this instance casts it to.
     */
    private final Object target;

    public MultiCallbackListener(Object whichActivity, int type) {
        action = type;
        target = whichActivity;
    }

    @Override
    public void onPageChanged(int currentPosition, int totalPages) {
        // page changes need no handling
    }
}
