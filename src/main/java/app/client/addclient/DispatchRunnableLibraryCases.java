/*
 * Runs one deferred job picked by kind when the runnable executes, with target and payload holding
 * that job's objects, each cast to the type its case expects. Kind is fixed at construction: the
 * no-argument constructor gives 5 and the three-argument one gives 3, while target and payload are
 * public and may be set after construction, before run. Most cases refresh or check state on the
 * objects they get, call into them, and log rather than throw on null results, exceptions or
 * disabled features. The default case instead queues target as a Runnable on payload's list.
 */
package app.client.addclient;

import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.cloudmessaging.zzt;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzdo;

import java.util.ArrayList;
import java.util.List;

import u4.A0_2;
import u4.B2_2;
import u4.D0_2;
import u4.G0_2;
import u4.M1_2;
import u4.O_2;
import u4.W0_2;
import u4.W1_2;
import u4.Z_2;
import u4.g1_2;
import u4.j2_2;
import u4.k0_2;
import u4.p0_2;
import u4.q0_2;
import u4.q2_2;
import u4.t2_2;
import u4.w2_2;
import u4.z;

/**
 * The library cases of DispatchRunnable (only the constructors take this
 * class's name): the Cloud Messaging IPC client's request timeout (kind 1), WorkManager's
 * DelayedWorkTracker (kind 2, package-private members), and play-services-measurement's install
 * referrer, upload, conditional-property, session-id and service-connection jobs (kinds 3-9 and the
 * default; measurement is not a dependency). Nothing in the app builds these kinds; the build leaves
 * this file out (build/cannot-compile.txt).
 */
public final class DispatchRunnableLibraryCases implements Runnable {
    public final int kind;
    public Object target;
    public Object payload;

    public DispatchRunnableLibraryCases() {
        kind = 5;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                b4.o_2 client = (b4.o_2) payload;
                int requestId = ((b4.r_2) target).a;

                // Locking on the client makes the lookup and removal one step with respect to
                // other code synchronized on the same client; a request answered and removed first
                // is found null here and left alone, so only a still-pending request is failed
                // with the timeout.
                synchronized (client) {
                    b4.r_2 request = (b4.r_2) client.e.get(requestId);
                    if (request != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        client.e.remove(requestId);
                        request.c(new zzt("Timed out waiting for response", null));
                        client.c();
                    }
                }
                return;
            }
            case 2: {
                o2.j_2 logger = o2.j_2.d();
                String tag = q2.a_2.d;
                x2.s_2 source = (x2.s_2) payload;
                logger.a(tag, "Scheduling work " + source.a);
                ((q2.a_2) target).a.e(source);
                return;
            }
            case 3: {
                q0_2 installer = (q0_2) target;
                p0_2 connection = installer.b;
                D0_2 app = connection.a;
                A0_2 helper = app.j;
                D0_2.d(helper);
                helper.F();
                zzbz service = (zzbz) payload;
                Z_2 logger = app.i;

                Bundle params = new Bundle();
                params.putString("package_name", installer.a);

                // A null response and any exception are both only logged, so the steps after the
                // try still run whatever the query returned.
                try {
                    if (service.zza(params) == null) {
                        D0_2.d(logger);
                        logger.g.a("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    D0_2.d(logger);
                    String err = e.getMessage();
                    logger.g.b("Exception occurred while retrieving the Install Referrer", err);
                }
                A0_2 unbind = connection.a.j;
                D0_2.d(unbind);
                unbind.F();
                // The case never returns normally: after the second F call it always throws.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 4: {
                G0_2 g0 = (G0_2) target;
                g0.a.Z();
                q2_2 app = g0.a;
                A0_2 helper = app.zzl();
                helper.F();
                app.a0();
                t2_2 info = (t2_2) payload;
                com.google.android.gms.common.internal.p_2.f(info.a);
                app.T(info);
                app.S(info);
                return;
            }
            case 5: {
                g1_2 service = (g1_2) payload;
                service.F();
                // Only on API level 30 and up is anything done beyond F(); on older levels the
                // case returns without touching target.
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray<Long> eidMap = service.D().O();
                    for (j2_2 event : (List<j2_2>) target) {
                        // An event is added when its c key is absent from the map or the stored
                        // value is below event.b; with a map of {7: 100}, an event with c 7 and b
                        // 150 is added, one with b 90 is not.
                        if (!eidMap.contains(event.c) || eidMap.get(event.c).longValue() < event.b) {
                            service.a0().add(event);
                        }
                    }
                    service.f0();
                }
                return;
            }
            case 6: {
                g1_2 service = (g1_2) target;
                service.F();
                service.J();
                Bundle params = (Bundle) payload;
                String name = params.getString("name");
                String origin = params.getString("origin");
                com.google.android.gms.common.internal.p_2.f(name);
                com.google.android.gms.common.internal.p_2.f(origin);
                com.google.android.gms.common.internal.p_2.j(params.get("value"));
                D0_2 app = (D0_2) service.b;
                // When e() on the owning object is false, the property is dropped with a log
                // before any event is built.
                if (!app.e()) {
                    service.zzj().o.a("Conditional property not set since app measurement is disabled");
                    return;
                }
                w2_2 property = new w2_2(params.getLong("triggered_timestamp"), params.get("value"), name, origin);
                z triggerEvent;
                z timeoutEvent;
                z expiredEvent;
                // The three events are built in order trigger, timeout, expiry; an
                // IllegalArgumentException from any one of them means nothing at all reaches O,
                // not even the events already built.
                try {
                    B2_2 events = service.E();
                    params.getString("app_id");
                    triggerEvent = events.U(params.getString("triggered_event_name"), params.getBundle("triggered_event_params"), origin, 0L, true);
                    B2_2 events2 = service.E();
                    params.getString("app_id");
                    timeoutEvent = events2.U(params.getString("timed_out_event_name"), params.getBundle("timed_out_event_params"), origin, 0L, true);
                    B2_2 events3 = service.E();
                    params.getString("app_id");
                    expiredEvent = events3.U(params.getString("expired_event_name"), params.getBundle("expired_event_params"), origin, 0L, true);
                } catch (IllegalArgumentException e) {
                    // Invalid event parameters, skip this conditional property
                    return;
                }
                // timeoutEvent is passed before triggerEvent here, the reverse of the order they
                // were built in; the constructor matches its arguments by position, so keep this
                // order when editing.
                u4.d_2 conditionalProperty = new u4.d_2(
                    params.getString("app_id"),
                    origin,
                    property,
                    params.getLong("creation_timestamp"),
                    false,
                    params.getString("trigger_event_name"),
                    timeoutEvent,
                    params.getLong("trigger_timeout"),
                    triggerEvent,
                    params.getLong("time_to_live"),
                    expiredEvent
                );
                app.m().O(conditionalProperty);
                return;
            }
            case 7: {
                g1_2 service = (g1_2) target;
                L2.c_2 holder = service.I();
                Long sessionId;
                // The session id stays null when analytics storage consent is not granted, when K
                // returns true for the current time, or when the stored value is 0; only otherwise
                // is the stored value used.
                if (!holder.D().P().i(W0_2.a_2.ANALYTICS_STORAGE)) {
                    holder.zzj().l.a("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    k0_2 prefs = holder.D();
                    ((D0_2) holder.b).n.getClass();
                    if (!prefs.K(System.currentTimeMillis()) && holder.D().s.a() != 0L) {
                        sessionId = holder.D().s.a();
                    } else {
                        sessionId = null;
                    }
                }
                zzdo callback = (zzdo) payload;
                D0_2 app = (D0_2) service.b;
                // A non-null id goes to the callback through a0 on the events object; a null is
                // handed straight to the callback, and a RemoteException from that hand-off is
                // logged, not rethrown.
                if (sessionId != null) {
                    B2_2 events = app.l;
                    D0_2.b(events);
                    events.a0(callback, sessionId);
                } else {
                    try {
                        callback.zza(null);
                    } catch (RemoteException e) {
                        Z_2 logger = app.i;
                        D0_2.d(logger);
                        logger.g.b("getSessionId failed with exception", e);
                    }
                }
                return;
            }
            case 8: {
                t2_2 event = (t2_2) payload;
                M1_2 connection = (M1_2) target;
                O_2 service = connection.e;
                // Without a service object the event is dropped with a log and the case returns.
                if (service == null) {
                    connection.zzj().g.a("Discarding data. Failed to send app launch");
                    return;
                }
                try {
                    // The event is sent first; the calls after it run only if v did not throw, and
                    // a RemoteException from any of them is logged instead.
                    service.v(event);
                    ((D0_2) connection.b).k().P();
                    connection.P(service, null, event);
                    connection.X();
                } catch (RemoteException e1) {
                    connection.zzj().g.b("Failed to send app launch to the service", e1);
                }
                return;
            }
            case 9: {
                W1_2 connection = (W1_2) target;
                M1_2 measurementClient = connection.c;
                measurementClient.F();
                // Clearing e only when it is set means the log, the second F and R run only when a
                // service was held; a second run of this case finds e null and does nothing more.
                if (measurementClient.e != null) {
                    measurementClient.e = null;
                    Z_2 logger = measurementClient.zzj();
                    logger.o.b("Disconnected from device MeasurementService", (ComponentName) payload);
                    measurementClient.F();
                    measurementClient.R();
                }
                return;
            }
            default: {
                q2_2 app = (q2_2) payload;
                app.Z();
                A0_2 helper = app.zzl();
                helper.F();
                List<Runnable> actions = app.p;
                // The list on app.p is created on first use, so the case works whether or not an
                // earlier job made it; b0 runs after every add.
                if (actions == null) {
                    actions = new ArrayList<>();
                    app.p = actions;
                }
                actions.add((Runnable) target);
                app.b0();
                return;
            }
        }
    }

    /**
     * Sets kind 3; the connection argument is not stored, so case 3 reads the connection from
     * installer.b instead.
     */
    public DispatchRunnableLibraryCases(q0_2 installer, zzbz service, q0_2 connection) {
        this.kind = 3;
        this.payload = service;
        this.target = installer;
    }
}
