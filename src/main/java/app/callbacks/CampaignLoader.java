/*
 * Combines three callback roles, chosen by interface and mode. In mode 3, b forwards a Throwable
 * to a task completion source. In other modes, b takes an event name and builds a chain that
 * fetches from the service or tries the cache first, depending on settings. onResponse handles a
 * timetable server reply and opens the attendance screen when the reply is a JSON array. g stores
 * the value delivered by an events holder into the target. Each path casts target to its own type,
 * so the caller must pair mode and target correctly.
 */
package app.callbacks;

import android.content.Intent;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.CBEAttendance;
import com.welmero.software.eClassroom.CBTTimetable;
import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.R;

import java.util.Objects;

public final class CampaignLoader implements HttpHelper.StringCallback, p9.a_2.a_3, sc.c_2 {

    public final int mode;
    public final Object target;

    public CampaignLoader(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object b(Object obj) {
        switch (mode) {
            case 3: {
                com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource) this.target;
                Throwable error = (Throwable) obj;

                // TaskCompletionSource.setException accepts only an Exception, so any other
                // Throwable, such as an Error, is wrapped in a RuntimeException with the original
                // as its cause.
                if (error instanceof Exception) {
                    Exception e = (Exception) error;
                    completion.setException(e);
                } else {
                    RuntimeException e = new RuntimeException(error);
                    completion.setException(e);
                }
                return zc.d_2.r;
            }
            default: {
                k9.n0_2 manager = (k9.n0_2) this.target;
                String event = (String) obj;

                k9.h_2 repository = manager.c;
                Objects.requireNonNull(repository);
                k9.e_2 cacheReader = new k9.e_2(repository);
                nc.h_2 fetchFromLocal = new zc.i_2<>(cacheReader)
                        .l(repository.a.a(ca.e_2.I()).e(new k9.g(repository)));
                u3.c_2 cacheFilter = new u3.c_2(repository, 2);
                Objects.requireNonNull(fetchFromLocal);
                nc.h_2 cachedCampaigns = new zc.e_2<>(fetchFromLocal, cacheFilter)
                        .d(new k9.f_2(repository, 0))
                        .e(aa.c_2.r)
                        .d(k9.m0_2.s)
                        .j(zc.d_2.r);
                k9.b0_2 fetchErrorHandler = new k9.b0_2(manager, 1);
                // With mode 3, every switch in CallbackDispatcher takes its default branch.
                CallbackDispatcher campaignWatcher = new CallbackDispatcher(manager, 3);
                PackageNameChecker checkApplicationInForeground = new PackageNameChecker(manager, event);
                u3.b_2 identity = u3.b_2.t;
                k9.g0_2 refreshManager = new k9.g0_2(manager, event, campaignWatcher,
                        checkApplicationInForeground, identity);
                nc.h_2 impressions = manager.g.a()
                        .d(k9.v_2.t)
                        .c(ca.b_2.F())
                        .j(nc.h_2.h(ca.b_2.F()));
                com.google.android.gms.tasks.Task<String> idTask = manager.m.J();
                TaskOnSubscribe idSubscribe = new TaskOnSubscribe(idTask, 5);
                zc.c_2 idSource = new zc.c_2<>(idSubscribe);
                com.google.android.gms.tasks.Task<q9.j_2> tokenTask = manager.m.a(false);
                TaskOnSubscribe tokenSubscribe = new TaskOnSubscribe(tokenTask, 5);
                zc.c_2 tokenSource = new zc.c_2<>(tokenSubscribe);
                SharedFunctions combiner = SharedFunctions.COMBINE_RESULTS;
                uc.a_2.a_3 zipper = new uc.a_2.a_3<>(combiner);
                // The id task and the token task are each adapted through TaskOnSubscribe. They
                // are combined pairwise with SharedFunctions.COMBINE_RESULTS, and the combined
                // result is bound to the scheduler from manager.f.a.
                nc.k_2[] sources = {idSource, tokenSource};
                zc.w_2 installationInfo = new zc.w_2<>(sources, zipper);
                nc.o_2 scheduler = manager.f.a;
                Objects.requireNonNull(scheduler, "scheduler is null");
                zc.o_2 installationInfoOnScheduler = new zc.o_2<>(installationInfo, scheduler);
                d8.w_2 serviceFetcher = new d8.w_2(manager, installationInfoOnScheduler, 2);
                k9.l1_2 settings = manager.k;
                zc.h_2 campaigns;
                // When settings.c is true, the service path is taken only for "ON_FOREGROUND";
                // when it is false, settings.b alone decides. For example, c=false and b=true
                // takes the service path for every event name.
                if (settings.c ? event.equals("ON_FOREGROUND") : settings.b) {
                    w2.d_2.q(String.format(
                            "Forcing fetch from service rather than cache. Test Device: %s | App Fresh Install: %s",
                            Boolean.valueOf(manager.k.b),
                            Boolean.valueOf(manager.k.c)));
                    zc.h_2 serviceCampaigns = new zc.h_2<>(impressions, serviceFetcher);
                    campaigns = new zc.h_2<>(serviceCampaigns, refreshManager);
                    // On both paths, a chain that is a vc.b_2 returns its b() result, and any
                    // other chain is wrapped in zc.u_2.
                    if (!((Object) campaigns instanceof vc.b_2)) {
                        return new zc.u_2<>(campaigns);
                    }
                } else {
                    w2.d_2.p("Attempting to fetch campaigns using cache");
                    // On the cache path, the service fetch with fetchErrorHandler attached is
                    // passed to l on the cached chain. Both paths then end with refreshManager.
                    nc.h_2 campaignsOrCache = cachedCampaigns.l(new zc.h_2<>(impressions, serviceFetcher).e(fetchErrorHandler));
                    Objects.requireNonNull(campaignsOrCache);
                    campaigns = new zc.h_2<>(campaignsOrCache, refreshManager);
                    if (!((Object) campaigns instanceof vc.b_2)) {
                        return new zc.u_2<>(campaigns);
                    }
                }
                return ((vc.b_2) (Object) campaigns).b();
            }
        }
    }

    @Override
    public void onResponse(Exception error, String response) {
        CBTTimetable timetable = (CBTTimetable) this.target;
        // Vibrates for 80 milliseconds on every reply, before the error check.
        timetable.vibrator.vibrate(80);

        if (error != null) {
            ClassroomUtils.showSnackbarWithAction(timetable.rootView, timetable.footerView, timetable.getResources().getString(R.string.no_server_connection));
        } else {
            // A reply containing "[{" anywhere is taken as the data payload; any other text is
            // shown as the server's message. The payload is saved to shared state before the
            // attendance screen starts, and the timetable then finishes and leaves the back stack.
            if (response.indexOf("[{") != -1) {
                ClassroomUtils.notificationsJson = response;
                Intent intent = new Intent(timetable.getApplicationContext(), CBEAttendance.class);
                timetable.startActivity(intent);
                timetable.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                timetable.finish();
            } else {
                ClassroomUtils.showSnackbarWithAction(timetable.rootView, timetable.footerView, response);
            }
        }
    }

    @Override
    public void g(p9.b_2 events) {
        switch (mode) {
            case 1:
                ((f8.a_2) this.target).b.set((z7.a_2) events.get());
                break;
            default:
                o8.a_2 manager = (o8.a_2) this.target;
                // Holding the manager's monitor makes the assignment to s and the call on the new
                // value one step for other code that locks the same object. A null value is still
                // stored, but nothing is called on it.
                synchronized (manager) {
                    z7.a_2 provider = (z7.a_2) events.get();
                    manager.s = provider;
                    if (provider != null) {
                        provider.b(manager.u);
                    }
                }
                break;
        }
    }
}
