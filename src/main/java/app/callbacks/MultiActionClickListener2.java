/*
 * A click listener whose mode picks one of three actions, with target and view cast to the types
 * that mode expects. Mode 0 selects every row of a CBTAttendance list, mode 1 opens chat lookup
 * for students, and any other mode vibrates and loads the passport photo. Pairing a mode with the
 * wrong objects throws ClassCastException at click time.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.state.ClassroomUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.welmero.software.eClassroom.CBTAttendance;
import com.welmero.software.eClassroom.ChatLookup;
import com.welmero.software.eClassroom.ChatTabActivity;
import com.welmero.software.eClassroom.MenuStudents;
import com.github.clans.fab.FloatingActionMenu;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MultiActionClickListener2 implements View.OnClickListener {

    /**
     * The activity the action works on; its concrete type depends on mode.
     */
    public final Object target;

    /**
     * A FloatingActionMenu in mode 0, a Context in mode 1 and a CircleImageView in any other mode.
     */
    public final Object view;

    public final int mode;

    public MultiActionClickListener2(AppCompatActivity cBTAttendance, Object fab, int mode) {
        this.mode = mode;
        this.target = cBTAttendance;
        this.view = fab;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode)
        {
            case 0:
            {
                CBTAttendance attendance = (CBTAttendance) this.target;
                FloatingActionMenu menu = (FloatingActionMenu) this.view;
                menu.close(true);

                // The flags are written into the attendance's own array, so the adapter and
                // updateTotal see them after the refresh.
                boolean[] selectedItems = attendance.checked;
                for (int index = 0; index < selectedItems.length; index++) {
                    selectedItems[index] = true;
                }
                attendance.adapter.notifyDataSetChanged();
                attendance.updateTotal();
                // Reports the adapter's full item count, which matches the number selected because
                // every flag was set.
                ClassroomUtils.showSnackbarWithAction(attendance.rootView, attendance.footer,
                        "A total of " + attendance.adapter.getCount() + " Item(s) were selected");

                break;
            }
            case 1:
            {
                ChatTabActivity chatTab = (ChatTabActivity) this.target;
                Context context = (Context) this.view;

                // Any other category, including a missing preference (default ""), gets no
                // response.
                if (chatTab.appPrefs.preferences.getString("UserCategory", "").equals("STUDENT")) {
                    chatTab.startActivity(new Intent(context, ChatLookup.class));
                    chatTab.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }

                break;
            }
            default:
            {
                MenuStudents students = (MenuStudents) this.target;
                CircleImageView imageView = (CircleImageView) this.view;

                // Short 80 ms haptic pulse before the request starts.
                students.vibrator.vibrate(80L);
                // The stored image name follows "Reg" directly. A missing preference gives a URL
                // ending in "Reg".
                String url = "https://www.school.example/passport/Reg" + students.prefs.preferences.getString("ImgName", "");
                RequestManager requestManager = Glide.with(students);
                // The image is requested as a Bitmap and delivered to ProfileImageTarget, not
                // straight into the view.
                RequestBuilder requestBuilder = requestManager.asBitmap()
                        .load(url);
                requestBuilder.into(new ProfileImageTarget(students, imageView));

                break;
            }
        }
    }
}
