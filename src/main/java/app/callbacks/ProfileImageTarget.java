/*
 * Receives a profile bitmap loaded by Glide, saves it as a JPEG in the Workings folder under the
 * ImgName preference, and then has Picasso show that saved file in the circular image view as an
 * oval. The image is displayed only when the saved file passes the 1024-byte check in
 * AppUtils.isValidFile.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.welmero.software.eClassroom.MenuStudents;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

public class ProfileImageTarget extends CustomTarget {
    public final MenuStudents students;
    public final CircleImageView imageView;

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        // The bitmap is written at JPEG quality 100. If writing fails, the stack trace is printed
        // and the isValidFile check decides whether a file at that path is shown.
        Bitmap resource = (Bitmap) obj;
        String imgName = students.prefs.preferences.getString("ImgName", "").trim();
        String staffPhoto = students.prefs.workingsDirectory + "/" + imgName;
        Objects.requireNonNull(students.prefs);
        File file = new File(staffPhoto);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or under-1024-byte file ends the method here, so nothing is shown.
        if (!students.prefs.isValidFile(staffPhoto))
            return;

        AppUtils prefs = this.students.prefs;
        CircleImageView view = this.imageView;

        Objects.requireNonNull(prefs);
        File photo = new File(staffPhoto);
        RoundedTransformationBuilder transformer = new RoundedTransformationBuilder();
        // Corners of 30 dp (for example 90 px at density 3.0). With oval set, the image is
        // drawn as an oval.
        transformer.cornerRadiusDp(30.0f);
        transformer.oval(true);

        Transformation transform = transformer.build();
        RequestCreator reqCreator = Picasso.get().load(photo);
        reqCreator.transform(transform);
        // fit resizes the image to the view's measured size. Picasso waits for layout if the view
        // has not been measured yet.
        reqCreator.fit();
        reqCreator.into(view, null);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    public ProfileImageTarget(MenuStudents menuStudents, CircleImageView circleImageView) {
        students = menuStudents;
        imageView = circleImageView;
    }
}
