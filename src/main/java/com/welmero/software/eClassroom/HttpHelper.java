/*
 * Wraps Ion HTTP requests for an Activity: download writes a URL's response body to a file, upload
 * sends multipart fields plus one file, and post sends form fields, with the last two returning
 * the response as a string. Each call first builds a progress dialog through showProgress,
 * optionally shows it, then starts the request and returns without waiting. On completion the
 * request's callback dismisses that same dialog and then passes the error and result to the
 * caller's callback, which may be null.
 */
package com.welmero.software.eClassroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.WindowManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

public class HttpHelper
{
    /** The newest request's dialog; each request's callback dismisses its own. */
    public static ProgressDialog progressDialog;

    public interface StringCallback {
        void onResponse(Exception error, String result);
    }

    public interface FileCallback {
        void onComplete(Exception error, File file);
    }

    /**
     * Only builds and configures the dialog and stores it in the static field; callers set the
     * message and decide whether to show it. FLAG_SECURE keeps the dialog window out of
     * screenshots, and setCancelable(false) stops the back key from closing it.
     */
    public static void showProgress(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    public static void download(Activity activity, String url, String filePath, String message,
                                              boolean showDialog, FileCallback callback) {
        showProgress(activity);
        // A second call made before this request completes replaces the static field, so the
        // callback must dismiss this local reference rather than whatever the field holds by then.
        final ProgressDialog dialog = progressDialog;

        progressDialog.setMessage(message);

        // When showDialog is false the dialog is still created and later dismissed; it is simply
        // never displayed.
        if (showDialog) progressDialog.show();

        Builders.Any.B request = Ion.with(activity).load(url);
        // The response body is streamed into the file at filePath, and that File is what the
        // callback receives.
        ResponseFuture<File> task = request.write(new File(filePath));
        task.setCallback(new FutureCallback<File>() {
            @Override
            public void onCompleted(final Exception e, final File result) {
                // The dialog is dismissed before the caller's code runs, on success and failure
                // alike; the error and the result are passed on unchanged.
                dialog.dismiss();

                if (callback != null) callback.onComplete(e, result);
            }
        });
    }

    public static void upload(Activity activity, String url, String message,
                                            Map<String, List<String>> parameters, File fileParameter,
                                            boolean showDialog, HttpHelper.StringCallback callback) {
        showProgress(activity);
        final ProgressDialog dialog = progressDialog;
        progressDialog.setMessage(message);

        if (showDialog) progressDialog.show();

        Builders.Any.B request = Ion.with(activity).load(url);
        request.progressDialog(progressDialog);
        request.setMultipartParameters(parameters);
        // The file goes out as the multipart part named "uploaded", alongside the multipart fields
        // set just before.
        Builders.Any.M multipartBuilder = request.setMultipartFile("uploaded", fileParameter);
        ResponseFuture<String> responseTask = multipartBuilder.asString();
        responseTask.setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(final Exception e, final String result) {
                dialog.dismiss();

                if (callback != null) callback.onResponse(e, result);
            }
        });
    }

    public static void post(Activity activity, String url, String message,
                                          Map<String, List<String>> parameters, boolean showDialog, HttpHelper.StringCallback callback) {
        showProgress(activity);
        final ProgressDialog dialog = progressDialog;

        progressDialog.setMessage(message);

        if (showDialog) progressDialog.show();

        Builders.Any.B request = Ion.with(activity).load(url);
        request.progressDialog(progressDialog);
        // Here the parameters are sent as a form-encoded body rather than multipart.
        request.setBodyParameters(parameters);
        ResponseFuture<String> responseTask = request.asString();
        responseTask.setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(final Exception e, final String result) {
                dialog.dismiss();

                if (callback != null) callback.onResponse(e, result);
            }
        });
    }
}
