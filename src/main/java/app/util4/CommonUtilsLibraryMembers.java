/*
 * Static helpers: zza picks a value by type code, source, socketSource and socketSink wrap a
 * socket's or stream's bytes with a timeout, updateParentOffset pushes an ancestor total into a
 * drawable, and attachCompletion and tryResume work on job and continuation state. The helpers
 * share no state with each other, and none must be called before another.
 */
package app.util4;

import Id.h_2;

import Sd.l_2;

import net.rentarex.J_2;
import net.rentarex.P_2;

import android.view.View;
import android.view.ViewParent;

import ce.W_2;
import ce.j0_2;
import ce.l0;
import ce.m0_2;

import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zznm;
import com.google.android.gms.internal.measurement.zzpn;
import com.google.android.gms.internal.measurement.zzpt;
import com.evravan.jewelflowpro.common.models.Bracketed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Logger;

import pe.B_2;
import pe.N_2;
import pe.v_2;
import pe.z;

import u4.L_2;

/**
 * The library-internal members of CommonUtils: the measurement
 * supplier (play-services-measurement internals, not a dependency), okio's package-private stream
 * sources and socket timeouts, material's private shape-drawable state, and kotlinx coroutines'
 * internal job and dispatched-continuation machinery. Nothing in the app calls them; the build
 * leaves this file out (build/cannot-compile.txt).
 */
public class CommonUtilsLibraryMembers extends CommonUtils implements L_2 {

    public CommonUtilsLibraryMembers(int type) {
        super(type);
    }

    @Override
    public Object zza() {
        // Type codes 21 to 28 each pick one supplier, and any other code, below or above that
        // range, falls to zzng.zzz().
        switch (this.type) {
            case 21:
                return zzpn.zzj();
            case 22:
                return zzpt.zzb();
            case 23:
                // The result is cast to int and boxed, so this case always answers an Integer.
                return Integer.valueOf((int) zzng.zzaj());
            case 24:
                return zznm.zzb();
            case 25:
                return zzng.zzau();
            case 26:
                return zzng.zzad();
            case 27:
                return zzng.zzap();
            case 28:
                return zzng.zzw();
            default:
                return zzng.zzz();
        }
    }

    public static final v_2 source(InputStream inputStream) {
        Logger logger = z.a;
        l_2.f(inputStream, "<this>");
        return new v_2(inputStream, new N_2());
    }

    public static final pe.e_2 socketSource(Socket socket) throws IOException {
        Logger logger = z.a;
        // One timeout object is handed to both the inner v_2 and the outer e_2, so both read the
        // same timeout.
        pe.L_2 timeout = new pe.L_2(socket);
        InputStream inputStream = socket.getInputStream();
        l_2.e(inputStream, "getInputStream(...)");
        v_2 streamSource = new v_2(inputStream, timeout);
        return new pe.e_2(timeout, streamSource);
    }

    public static final pe.d_2 socketSink(Socket socket) throws IOException {
        Logger logger = z.a;
        // As in socketSource, the inner B_2 and the outer d_2 share one timeout object.
        pe.L_2 timeout = new pe.L_2(socket);
        OutputStream outputStream = socket.getOutputStream();
        l_2.e(outputStream, "getOutputStream(...)");
        B_2 streamSink = new B_2(outputStream, timeout);
        return new pe.d_2(timeout, streamSink);
    }

    // Sums the parents' values and pushes the total into the drawable when it changed.
    public static void updateParentOffset(View view, b5.f_2 drawable) {
        P4.a_2 provider = drawable.a.b;
        // With no provider, or with its flag a false, the drawable is left untouched.
        if (provider != null && provider.a) {
            float offset = 0.0f;
            // The walk stops at the first parent that is not a View. For example, two View
            // ancestors giving 2 and 3 make an offset of 5.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                View parentView = (View) parent;
                WeakHashMap<View, P_2> animatorMap = J_2.a;
                offset += J_2.d_2.e(parentView);
            }
            b5.f_2.b_2 state = drawable.a;
            // q() runs only when the total differs, so an unchanged total causes no call.
            if (state.l != offset) {
                state.l = offset;
                drawable.q();
            }
        }
    }

    public static final W_2 attachCompletion(j0_2 job, boolean invokeImmediately, l0 completeNode) {
        // m0_2 jobs take their own D path. Any other job gets invokeOnCompletion with a wrapper
        // bound to completeNode's invoke(Throwable).
        if (job instanceof m0_2) {
            return ((m0_2) job).D(invokeImmediately, completeNode);
        }
        return job.invokeOnCompletion(completeNode.i(), invokeImmediately, new Ib.f_2(1, completeNode, l0.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0, 1));
    }

    // Reuses a continuation claimed from the dispatched continuation, or creates a new one.
    public static final ce.l_2 tryResume(Id.e_2 continuation) {
        // A continuation that is not an he.e_2 has nothing to claim, so it gets a new mode-1
        // instance.
        if (!(continuation instanceof he.e_2)) {
            return new ce.l_2<>(1, continuation);
        }
        he.e_2 dispatched = (he.e_2) continuation;
        ce.l_2 result;
        ce.l_2 claimed;
        claim:
        while (true) {
            AtomicReferenceFieldUpdater updater = he.e_2.h;
            Object state = updater.get(dispatched);
            Bracketed claimedMarker = he.f_2.b;
            result = null;
            // An empty field is set to the marker, and nothing is claimed.
            if (state == null) {
                updater.set(dispatched, claimedMarker);
                claimed = null;
                break;
            }
            if (state instanceof ce.l_2) {
                // The compare-and-set is retried only while the field still holds the same state.
                // Once the state changes, the outer loop reads it again.
                do {
                    if (updater.compareAndSet(dispatched, state, claimedMarker)) {
                        claimed = (ce.l_2) state;
                        break claim;
                    }
                } while (updater.get(dispatched) == state);
                continue;
            }
            // The marker or a Throwable loops again, and any other state throws.
            if (state != claimedMarker && !(state instanceof Throwable)) {
                throw new IllegalStateException(("Inconsistent state " + state).toString());
            }
        }
        if (claimed != null) {
            AtomicReferenceFieldUpdater stateUpdater = ce.l_2.g;
            Object current = stateUpdater.get(claimed);
            // When the claimed state is a v_2 with a non-null d, o() is called and result stays
            // null, so a new instance is made below.
            if (current instanceof ce.v_2 && ((ce.v_2) current).d != null) {
                claimed.o();
            } else {
                // Otherwise the claimed instance's f and g fields are reset and it is reused.
                ce.l_2.f.set(claimed, 536870911);
                stateUpdater.set(claimed, ce.b_2.a);
                result = claimed;
            }
            if (result != null) {
                return result;
            }
        }
        // This is reached when no instance could be reused, and the new one uses mode 2.
        return new ce.l_2<>(2, continuation);
    }
}
