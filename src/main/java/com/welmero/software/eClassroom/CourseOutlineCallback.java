/*
 * Handles the server's reply to a course notes check for a CourseOutline screen. A failed request
 * shows a no-connection snackbar, and only a user whose role contains DOWNLOAD_MATERIAL acts on a
 * reply. A FILE-FOUND reply starts a download of notesUrl to weekNotesPath, and any other reply
 * text is shown as it is.
 */
package com.welmero.software.eClassroom;

import app.callbacks.MaterialDownloadCallback;
import app.state.ClassroomUtils;

import java.io.File;

public class CourseOutlineCallback implements HttpHelper.StringCallback {
    public final CourseOutline outline;

    public CourseOutlineCallback(CourseOutline outline) {
        this.outline = outline;
    }

    @Override
    public void onResponse(Exception exp, String value) {
        if (exp != null) {
            ClassroomUtils.showSnackbarWithAction(outline.rootView, outline.footerView,
                    outline.rootView.getResources().getString(R.string.no_server_connection));
        } else {
            // Users without this role get no feedback at all for a successful reply.
            if (ClassroomUtils.userRole.contains("DOWNLOAD_MATERIAL")) {
                if (value.contains("FILE-FOUND")) {
                    // Delete the file if it already exists
                    File deleteFile = new File(ClassroomUtils.weekNotesPath);
                    // The return value is ignored, so when no file exists there is simply nothing
                    // to delete before the download writes to the same path.
                    deleteFile.delete();

                    // Proceed with the download
                    HttpHelper.download(outline, outline.notesUrl, ClassroomUtils.weekNotesPath, "Connecting to Server...", true
                            , new MaterialDownloadCallback(outline));
                } else {
                    ClassroomUtils.showSnackbarWithAction(outline.rootView, outline.footerView, value);
                }
            }
        }
    }
}
