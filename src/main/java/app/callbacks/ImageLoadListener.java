package app.callbacks;

import android.graphics.drawable.Drawable;

import com.welmero.software.eClassroom.StudentsList;

public class ImageLoadListener implements b3.d_2 {
    public final StudentsList list;

    public ImageLoadListener(StudentsList list) {
        this.list = list;
    }

    @Override
    public boolean b(l2.q_2 e, Object model, c3.g target, boolean isFirstResource) {
        list.progressDialog.dismiss();
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, c3.g target, i2.a_2 dataSource, boolean isFirstResource) {
        Drawable d = (Drawable) resource;
        list.progressDialog.dismiss();
        return false;
    }
}
