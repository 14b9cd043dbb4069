package com.welmero.software.eClassroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.WindowManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import kb.s_2;

import za.j_2;

public class HttpHelper
{
    public static ProgressDialog progressDialog;

    public interface StringCallback {
        void onResponse(Exception error, String result);
    }

    public interface FileCallback {
        void onComplete(Exception error, File file);
    }

    public static void showProgress(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    public static void download(Activity activity, String url, String filePath, String message,
                                              boolean theme, FileCallback callback) {
        showProgress(activity);

        progressDialog.setMessage(message);

        if (theme) progressDialog.show();

        s_2 request = (s_2) kb.e_2.b(activity);
        request.j(url);
        qb.a_2<File> task = request.a(new File(filePath));
        ((j_2) task).o(new za.g() {
            @Override
            public void a(final Exception e, final Object result) {
                File file = (File) result;
                progressDialog.dismiss();

                if (callback != null) callback.onComplete(e, file);
            }
        });
    }

    public static void upload(Activity activity, String url, String path,
                                            Map<String, List<String>> parameters, File fileParameter,
                                            boolean theme, HttpHelper.StringCallback callback) {
        showProgress(activity);
        progressDialog.setMessage(path);

        if (theme) progressDialog.show();

        s_2 request = (s_2) kb.e_2.b(activity);
        request.j(url);
        request.d(progressDialog);
        request.b(parameters);
        nb.b_2 multipartBuilder = ((nb.b_2) ((nb.b_2) request).e("uploaded", fileParameter));
        qb.a_2<String> responseTask = multipartBuilder.c();
        ((j_2) responseTask).o(new za.g() {
            @Override
            public void a(final Exception e, final Object result) {
                String response = (String) result;
                progressDialog.dismiss();

                if (callback != null) callback.onResponse(e, response);
            }
        });
    }

    public static void post(Activity activity, String url, String path,
                                          Map<String, List<String>> parameters, boolean theme, HttpHelper.StringCallback callback) {
        showProgress(activity);

        progressDialog.setMessage(path);

        if (theme) progressDialog.show();

        s_2 request = (s_2) kb.e_2.b(activity);
        request.j(url);
        request.d(progressDialog);
        request.b(parameters);
        qb.a_2<String> responseTask = ((nb.b_2) request).c();
        ((j_2) responseTask).o(new za.g() {
            @Override
            public void a(final Exception e, final Object result) {
                String response = (String) result;
                progressDialog.dismiss();

                if (callback != null) callback.onResponse(e, response);
            }
        });
    }
}
