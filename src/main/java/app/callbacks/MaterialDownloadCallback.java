/*
 * Implements four unrelated callback interfaces in one class. The type owner must have depends on
 * which callback is called: CourseOutline for onComplete, SyncCoordinator for onChainRequest,
 * InstanceHolder for onValueSet and ValueCache for getValue. A mismatched owner fails with a
 * ClassCastException when the callback runs.
 */
package app.callbacks;

import android.content.Intent;

import app.state.ClassroomUtils;

import cache.ValueCache;

import com.welmero.software.eClassroom.CourseOutline;
import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.PDFViewer;

import core.CoreComponent;

import deferred.Deferred;
import deferred.Provider;

import lazy.ValueSource;

import registry.InstanceHolder;

import sync.SyncContinuation;
import sync.SyncCoordinator;
import sync.SyncRequest;

import tasks.TaskChain;

import java.io.File;
import java.util.Objects;

public final class MaterialDownloadCallback implements HttpHelper.FileCallback, TaskChain.Continuation, Deferred.Handler, ValueSource {
    public final Object owner;

    public MaterialDownloadCallback(Object o) {
        this.owner = o;
    }

    /**
     * exc is not inspected. Whether the downloaded file exists decides between opening the PDF
     * viewer and showing the retry snackbar.
     */
    @Override
    public void onComplete(Exception exc, File response) {
        CourseOutline courseOutline = (CourseOutline) this.owner;
        Objects.requireNonNull(courseOutline);
        if (response.exists()) {
            courseOutline.startActivity(new Intent(courseOutline, PDFViewer.class));
            courseOutline.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return;
        }
        ClassroomUtils.showSnackbarWithAction(courseOutline.rootView, courseOutline.footerView, "Unable to download material! Please check the network connection and retry again");
    }

    /**
     * Submits the request to the coordinator's store and chains a SyncContinuation (action 1) to
     * run after that step, returning the chained result.
     */
    @Override
    public Object onChainRequest(Object obj) {
        SyncCoordinator coordinator = (SyncCoordinator) this.owner;
        SyncRequest request = (SyncRequest) obj;
        return coordinator.store.submit(request).then(new SyncContinuation(coordinator, request, 1));
    }

    @Override
    public void onValueSet(final Provider provider) {
        InstanceHolder holder = (InstanceHolder) this.owner;
        holder.instance.set((CoreComponent) provider.get());
    }

    /**
     * Delegates to the owner's compute, so each call recomputes or returns whatever the cache
     * produces.
     */
    @Override
    public Object getValue() {
        return ((ValueCache) this.owner).compute();
    }
}
