/*
 * A click listener whose mode picks one of two actions, with target and view cast by mode. Mode 0
 * switches a ChatLookup screen to keyword search. Any other mode loads the selected student's
 * passport photo into a CircleImageView, behind a progress dialog that blocks input and hands the
 * load result to ImageLoadListener.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welmero.software.eClassroom.ChatLookup;
import com.welmero.software.eClassroom.StudentsList;
import com.github.clans.fab.FloatingActionMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.request.BaseRequestOptions;

public final class SearchAndLoadPhotoClickListener implements View.OnClickListener {

    public final Object target;

    public final Object view;

    public final int mode;

    public SearchAndLoadPhotoClickListener(AppCompatActivity target, View view, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode)
        {
            case 0:
            {
                ChatLookup lookup = (ChatLookup) this.target;
                FloatingActionMenu menu = (FloatingActionMenu) this.view;
                menu.close(true);
                // The mode is stored before refreshSearchMode so the refresh uses the new value.
                lookup.searchMode = "SEARCH_BY_KEYWORDS";
                lookup.refreshSearchMode();

                break;
            }
            default:
            {
                StudentsList students = (StudentsList) this.target;
                CircleImageView imageView = (CircleImageView) this.view;

                // A new dialog is stored on the activity on each click. It cannot be cancelled, so
                // it stays open until code dismisses it.
                students.progressDialog = new ProgressDialog(students);
                students.progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                students.progressDialog.setIndeterminate(true);
                students.progressDialog.setCancelable(false);
                students.progressDialog.setMessage("Loading image...");
                students.progressDialog.show();
                students.vibrator.vibrate(80L);

                // selectedIndex must be a valid index into filteredStudents;
                // StudentMenuClickListener sets it when a row's menu opens.
                String imageName = students.filteredStudents.get(students.selectedIndex).image;
                String url = "https://www.school.example/passport/Reg" + imageName;
                RequestBuilder requestBuilder = Glide.with(students).load(url);
                ImageLoadListener loadListener = new ImageLoadListener(students);
                // The listener is attached before into() starts the load, so it receives the
                // result.
                requestBuilder = requestBuilder.listener(loadListener);
                // fitCenter scales the image to fit inside the view while keeping its aspect
                // ratio. Its declared return type is BaseRequestOptions, hence the cast back to
                // RequestBuilder to call into().
                BaseRequestOptions options = requestBuilder.fitCenter();
                ((RequestBuilder) options).into(imageView);

                break;
            }
        }
    }

}
