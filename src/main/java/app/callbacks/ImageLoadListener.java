/*
 * Closes the StudentsList progress dialog when a Glide image request ends, whether it loads or
 * fails.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welmero.software.eClassroom.StudentsList;

public class ImageLoadListener implements RequestListener {
    public final StudentsList list;

    public ImageLoadListener(StudentsList list) {
        this.list = list;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        list.progressDialog.dismiss();
        // Returning false lets Glide go on with its normal failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable d = (Drawable) resource;
        list.progressDialog.dismiss();
        // Returning false leaves it to Glide to put the resource into the target. Only the dialog
        // is touched here.
        return false;
    }
}
