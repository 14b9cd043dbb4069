/*
 * Completes asynchronous work in two roles, chosen by which callback runs. As a FutureCallback it
 * ends an exam submission, with a CBTExaminations owner and a ProgressDialog second argument. As a
 * chain step handler it passes a step's outcome on to a SettableFuture through a ResultTransform.
 */
package app.callbacks;

import android.app.ProgressDialog;

import async.AsyncResult;
import com.koushikdutta.async.future.FutureCallback;
import async.ResultTransform;
import async.SettableFuture;

import com.welmero.software.eClassroom.CBTExaminations;

public final class TaskCompletionHandler implements FutureCallback, SettableFuture.CompletionHandler {
    public final Object owner;
    public final Object progressDialog;

    public TaskCompletionHandler(Object o, Object o2) {
        this.owner = o;
        this.progressDialog = o2;
    }

    @Override
    public void onCompleted(Exception e, Object obj) {
        final CBTExaminations examinations = (CBTExaminations) this.owner;
        final ProgressDialog progressDialog = (ProgressDialog) this.progressDialog;
        String str = (String) obj;
        // Vibrates for 80 ms and closes the progress dialog before showing the result, whether the
        // submission succeeded or failed.
        examinations.vibrator.vibrate(80);
        progressDialog.dismiss();
        // Any exception is reported to the exam screen as the string "ERR:" in place of the server
        // response.
        if (e != null) {
            examinations.showSubmitResult("ERR:");
        } else {
            examinations.showSubmitResult(str);
        }
    }

    /**
     * On success the transform is applied to the step's value and the future is chained to the
     * AsyncResult it returns. If the transform throws, or the step itself failed, the future is
     * completed with that exception and a null value. In every case callSite is passed on
     * unchanged.
     */
    @Override
    public void onStepComplete(Exception e, Object obj, SettableFuture.CallSite callSite) {
        SettableFuture future = (SettableFuture) this.owner;
        ResultTransform transform = (ResultTransform) this.progressDialog;
        if (e == null) {
            AsyncResult result;
            try {
                result = transform.apply(obj);
            } catch (Exception e2) {
                e = e2;
                future.complete(e, null, callSite);
                return;
            }
            future.chain(result, callSite);
            return;
        }
        future.complete(e, null, callSite);
    }
}
