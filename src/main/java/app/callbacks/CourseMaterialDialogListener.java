package app.callbacks;

import android.content.DialogInterface;
import android.database.Cursor;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.CourseOutline;
import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.PDFViewer;

/**
 * Opens the chosen material. "OUTLINES" shows the course outline from the cursor. Anything else
 * opens the PDF viewer only when prefs.isValidFile accepts the local path; otherwise a snackbar is shown and
 * nothing opens.
 */
public final class CourseMaterialDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MenuStudents activity = menuStudents;

        Class targetActivity;

        if (ClassroomUtils.pdfFileName.equals("OUTLINES")) {
            // The cursor must already sit on a row. Its JSONData is copied into the shared static
            // field before the outline screen opens.
            ClassroomUtils.notificationsJson = cursor.getString(cursor.getColumnIndex("JSONData"));
            targetActivity = CourseOutline.class;
        } else {
            boolean dataFileExists = activity.prefs.isValidFile(ClassroomUtils.pdfLocalPath);
            if (dataFileExists) {
                targetActivity = PDFViewer.class;
            } else {
                ClassroomUtils.showSnackbarWithAction(activity.rootView, activity.bottomNav,
                        "Cannot locate information on the requested course material!");
                return;
            }
        }

        activity.openScreen(targetActivity);
    }

    private final MenuStudents menuStudents;

    private final Cursor cursor;

    public CourseMaterialDialogListener(MenuStudents menuStudents, Cursor cursor) {
        this.menuStudents = menuStudents;
        this.cursor = cursor;
    }

}
