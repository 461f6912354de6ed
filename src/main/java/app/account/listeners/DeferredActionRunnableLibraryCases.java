/*
 * Runs one of eight actions chosen by the final actionType field. payload is cast to a different
 * type in each case, so actionType and payload have to be set as a matching pair, or run() fails
 * with a ClassCastException. The first constructor fixes kind 4 and stores its argument. The
 * no-argument constructor fixes kind 7 and leaves payload unset. Kind 5 is the longest case: it
 * turns a stored string's path and query into an event's origin and parameters, then resets two
 * stored values.
 */
package app.account.listeners;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import java.util.Iterator;
import java.util.Set;
import u4.A0_2;
import u4.D0_2;
import u4.F2_2;
import u4.G1_2;
import u4.M1_2;
import u4.W1_2;
import u4.g1_2;

/**
 * The library cases of DeferredActionRunnable: Cloud Messaging's
 * service-disconnect, a Play services API client's lock hand-over, a shrunk wake-lock acquirer and
 * play-services-measurement internals (install-referrer campaign, DMA consent, service disconnect),
 * under shrunk names the served libraries don't have. Only kind 0 is constructed by the app; the
 * build leaves this file out (build/cannot-compile.txt).
 */
public final class DeferredActionRunnableLibraryCases implements Runnable {

     /**
      * Cases 1 to 7 are explicit. Any other value falls to default, which casts payload to W1_2.
      */
     public final int actionType;
     /**
      * Not final, and not set by the no-argument constructor, so it must be assigned before run()
      * for a case that reads it.
      */
     public Object payload;

     /**
      * Always selects case 4; isFirstReport is not stored.
      */
     public DeferredActionRunnableLibraryCases(u4.h0_2 payload, boolean isFirstReport) {
          actionType = 4;
          this.payload = payload;
     }

     public DeferredActionRunnableLibraryCases() {
          actionType = 7;
     }

     @Override
     public final void run() {
          switch (this.actionType) {
               case 1:
                    b4.o_2 listener = (b4.o_2) this.payload;
                    // Hands the fixed text "Service disconnected" to the payload's a method.
                    listener.a("Service disconnected");
                    return;

               case 2:
                    com.google.android.gms.common.api.internal.x_2 client =
                         (com.google.android.gms.common.api.internal.x_2) this.payload;
                    // Unlocking in finally releases the lock even if m throws, so other code
                    // waiting on the same lock is not left blocked.
                    client.o.lock();
                    try {
                         com.google.android.gms.common.api.internal.x_2.m(client);
                    } finally {
                         client.o.unlock();
                    }
                    return;

               case 3:
                    j2.a_2 acquirer = (j2.a_2) this.payload;
                    // Field h is set to false before i() runs, so i() already sees it cleared.
                    acquirer.h = false;
                    acquirer.i();
                    return;

               case 4:
                    u4.h0_2 measurement = (u4.h0_2) this.payload;
                    measurement.a.C();
                    return;

               case 5:
                    F2_2 reporter = ((g1_2) this.payload).r;
                    D0_2 measurementOwner = reporter.a;
                    A0_2 job;
                    u4.k0_2 referrerStore;

                    job = measurementOwner.j;
                    D0_2.d(job);
                    job.F();
                    referrerStore = measurementOwner.h;
                    // When b() is false, only job.F() has run: nothing is sent and neither stored
                    // value changes.
                    if (reporter.b()) {
                         // When c() is true, the stored string y is cleared and event "_cmpx" is
                         // sent with origin "auto". Its bundle holds "(not set)" for source and
                         // medium, "intent" for "_cis" and 1 for "_cc".
                         if (reporter.c()) {
                              D0_2.b(referrerStore);
                              referrerStore.y.b((String) null);

                              Bundle status = new Bundle();
                              status.putString("source", "(not set)");
                              status.putString("medium", "(not set)");
                              status.putString("_cis", "intent");
                              status.putLong("_cc", 1L);

                              g1_2 observer = measurementOwner.p;
                              D0_2.c(observer);
                              observer.j0("auto", "_cmpx", status);
                         } else {
                              D0_2.b(referrerStore);
                              String storedReferrer = referrerStore.y.a();
                              // A null or empty stored string is only logged and no event is sent.
                              // y is still cleared and z reset below.
                              if (TextUtils.isEmpty(storedReferrer)) {
                                   u4.Z_2 logger = measurementOwner.i;
                                   D0_2.d(logger);
                                   logger.h.a(
                                        "Cache still valid but referrer not found");
                              } else {
                                   D0_2.b(referrerStore);
                                   // Drops the remainder below 3,600,000 and then one more step of
                                   // 3,600,000. For example, 7,500,000 gives (2 - 1) × 3,600,000 =
                                   // 3,600,000.
                                   long elapsedRealtime = (referrerStore.z.a() / 3600000L
                                        - 1L) * 3600000L;
                                   // For example, a stored "/p?x=1&y=2" gives origin "/p" and a
                                   // bundle of x=1 and y=2, plus "_cc".
                                   Uri referrer = Uri.parse(storedReferrer);
                                   Bundle bundle = new Bundle();
                                   Pair<String, Bundle> params = new Pair<>(referrer.getPath(),
                                        bundle);
                                   Set<String> referrerParams = referrer.getQueryParameterNames();
                                   Iterator<String> paramsIterator = referrerParams.iterator();

                                   // getQueryParameterNames returns each name once, and
                                   // getQueryParameter gives the first value for a name, so
                                   // repeated parameters keep only their first value.
                                   while (paramsIterator.hasNext()) {
                                        String queryParamName = paramsIterator.next();
                                        bundle.putString(queryParamName,
                                             referrer.getQueryParameter(queryParamName));
                                   }

                                   ((Bundle) params.second).putLong("_cc", elapsedRealtime);

                                   // A null path gives origin "app". The event name is always
                                   // "_cmp".
                                   String method = params.first == null ? "app" : (String) params.first;
                                   Bundle campaignParams = (Bundle) params.second;
                                   String originValue = method;
                                   String originKey = "_cmp";
                                   String eventName = originKey;
                                   g1_2 campaignObserver = measurementOwner.p;
                                   D0_2.c(campaignObserver);
                                   campaignObserver.j0(originValue, eventName, campaignParams);
                              }

                              D0_2.b(referrerStore);
                              String referrer1 = null;
                              // y is cleared here whether or not an event was sent.
                              referrerStore.y.b(referrer1);
                         }

                         D0_2.b(referrerStore);
                         long interval = 0L;
                         // z is reset to 0 in both the c() and the not-c() branches.
                         referrerStore.z.b(interval);
                    }
                    return;

               case 6:
                    G1_2 listener1 = (G1_2) this.payload;
                    // This case only clears field k.
                    listener1.k = null;
                    return;

               case 7:
                    M1_2 notifier = (M1_2) this.payload;
                    u4.O_2 callback = notifier.e;
                    // With no callback, the failure is logged and nothing is sent.
                    if (callback == null) {
                         notifier.zzj().g.a("Failed to send Dma consent settings to service");
                    } else {
                         try {
                              callback.G(notifier.Y(false));
                              // X() runs only after G returned normally; a RemoteException from G
                              // skips X() and logs the failure with its cause.
                              notifier.X();
                         } catch (RemoteException cause) {
                              notifier.zzj().g.b("Failed to send Dma consent settings to the service", cause);
                         }
                    }
                    return;

               default:
                    W1_2 action = (W1_2) this.payload;
                    M1_2 serviceToNotify = action.c;

                    D0_2 appContext = (D0_2) serviceToNotify.b;
                    // Used only in the log line below, naming the measurement service class within
                    // appContext.a.
                    ComponentName serviceClass = new ComponentName(appContext.a,
                         "com.google.android.gms.measurement.AppMeasurementService");

                    // F() runs whether or not e is set.
                    serviceToNotify.F();
                    u4.O_2 service = serviceToNotify.e;

                    if (service != null) {
                         // e is cleared before logging and the second F() and R(), so running this
                         // again with e already null only calls F() once.
                         serviceToNotify.e = null;
                         M1_2 receiver = serviceToNotify;
                         receiver.zzj().o.b("Disconnected from device MeasurementService",
                              serviceClass);
                         serviceToNotify.F();
                         serviceToNotify.R();
                    }
                    return;
          }
     }
}
