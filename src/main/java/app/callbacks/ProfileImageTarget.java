package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.welmero.software.eClassroom.MenuStudents;

import de.hdodenhof.circleimageview.CircleImageView;

import imageloader.ImageLoader;
import imageloader.Request;
import imageloader.RequestCreator;

import rounded.RoundedTransformation;
import rounded.RoundingBuilder;

import target.ImageTarget;

import transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Saves the loaded bitmap into the workings folder under the name stored in "ImgName", then shows
 * that saved file in the circle view.
 */
public class ProfileImageTarget extends ImageTarget {
    public final MenuStudents students;
    public final CircleImageView imageView;

    @Override
    public void onBitmapReady(Object obj, Transition transition) {
        Bitmap resource = (Bitmap) obj;
        String imgName = students.prefs.preferences.getString("ImgName", "").trim();
        String staffPhoto = students.prefs.workingsDirectory + "/" + imgName;
        Objects.requireNonNull(students.prefs);
        File file = new File(staffPhoto);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Saves as JPEG at quality 100. A write failure is only logged, and the size check
            // below decides whether to go on.
            resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops unless the saved file exists and holds at least 1024 bytes.
        if (!students.prefs.isValidFile(staffPhoto))
            return;

        AppUtils prefs = this.students.prefs;
        CircleImageView view = this.imageView;

        Objects.requireNonNull(prefs);
        File photo = new File(staffPhoto);
        RoundingBuilder transformer = new RoundingBuilder();
        // Converts 30 dp to pixels, for example 90 px at density 3.0. With oval set, the image is
        // drawn as an oval.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, transformer.displayMetrics);
        float[] radii = transformer.cornerRadii;
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        transformer.oval = true;

        RoundedTransformation transform = new RoundedTransformation(transformer);
        RequestCreator reqCreator = ImageLoader.get().load(photo);
        Request.Builder targetReq = reqCreator.data;
        Objects.requireNonNull(targetReq);
        // A transformation needs a non-null key. The list is created on first use with room for
        // two entries.
        if (transform.key() == null) {
            throw new IllegalArgumentException("Transformation key must not be null.");
        } else {
            if (targetReq.transformations == null) {
                targetReq.transformations = new ArrayList<>(2);
            }
            targetReq.transformations.add(transform);
            reqCreator.deferred = true;
            reqCreator.into(view, null);
        }
    }

    /**
     * Nothing to release when the image is cleared.
     */
    @Override
    public void onImageCleared(Drawable drawable) {
    }

    public ProfileImageTarget(MenuStudents menuStudents, CircleImageView circleImageView) {
        students = menuStudents;
        imageView = circleImageView;
    }
}
