package app.util4;

import Id.h_2;

import Sd.l_2;

import W2.j_2;

import Y2.s_2;

import net.rentarex.J_2;
import net.rentarex.P_2;

import ae.n_2;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.i_2;

import app.util3.AppSession;
import app.util3.AppUtils;

import ce.W_2;
import ce.j0_2;
import ce.l0;
import ce.m0_2;

import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zznm;
import com.google.android.gms.internal.measurement.zzpn;
import com.google.android.gms.internal.measurement.zzpt;
import com.google.gson.internal.ObjectConstructor;
import com.evravan.jewelflowpro.common.models.Bracketed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Logger;

import l3.g_2;

import pe.B_2;
import pe.E_2;
import pe.G_2;
import pe.K_2;
import pe.M_2;
import pe.N_2;
import pe.v_2;
import pe.z;

import u4.L_2;

/**
 * type only matters to zza(); values 21 to 28 pick a branch and any other value takes the default.
 */
public class CommonUtils implements ObjectConstructor, j_2, g_2, L_2 {
    public static final int ZERO_LEVEL = 0;
    public static final int ZERO_FLAGS = 0;

    public final int type;

    public CommonUtils(int type) {
        this.type = type;
    }

    @Override
    public W2.c_2 d(W2.g_2 options) {
        return W2.c_2.SOURCE;
    }

    @Override
    public boolean b(Object resource, File file, W2.g_2 options) {
        // resource must be an s_2 whose get() returns a j3.c_2, or this cast throws. The read-only
        // view has its own position, so writing leaves the shared buffer's position unchanged.
        j3.c_2 gifDrawable = (j3.c_2) ((s_2) resource).get();
        try {
            s3.a_2.d(gifDrawable.a.a.a.d.asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // Level 5 is Log.WARN; the failure is reported as false whether or not it is logged.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public Object construct() {
        return new ArrayList<>();
    }

    @Override
    public Object zza() {
        switch (this.type) {
            case 21:
                return zzpn.zzj();
            case 22:
                return zzpt.zzb();
            case 23:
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

    @Override
    public void a(l3.i_2 listener) {
    }

    @Override
    public void c(l3.i_2 listener) {
        listener.j();
    }

    /**
     * Two nulls are equal; a null first argument against a non-null second gives false without
     * calling equals.
     */
    public static boolean equalsNullable(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    public static final v_2 source(InputStream inputStream) {
        Logger logger = z.a;
        l_2.f(inputStream, "<this>");
        return new v_2(inputStream, new N_2());
    }

    public static final E_2 bufferSource(K_2 source) {
        l_2.f(source, "<this>");
        return new E_2(source);
    }

    public static final G_2 bufferSink(M_2 sink) {
        l_2.f(sink, "<this>");
        return new G_2(sink);
    }

    public static final pe.e_2 socketSource(Socket socket) throws IOException {
        Logger logger = z.a;
        pe.L_2 timeout = new pe.L_2(socket);
        InputStream inputStream = socket.getInputStream();
        l_2.e(inputStream, "getInputStream(...)");
        v_2 streamSource = new v_2(inputStream, timeout);
        return new pe.e_2(timeout, streamSource);
    }

    public static final boolean isGetsocknameError(AssertionError assertionError) {
        Logger logger = z.a;
        // An error without a cause is never matched; with a cause, a null message still gives
        // false.
        if (assertionError.getCause() != null) {
            String message = assertionError.getMessage();
            if (message != null ? n_2.Y(message, "getsockname failed", false) : false) {
                return true;
            }
        }
        return false;
    }

    public static final pe.d_2 socketSink(Socket socket) throws IOException {
        Logger logger = z.a;
        pe.L_2 timeout = new pe.L_2(socket);
        OutputStream outputStream = socket.getOutputStream();
        l_2.e(outputStream, "getOutputStream(...)");
        B_2 streamSink = new B_2(outputStream, timeout);
        return new pe.d_2(timeout, streamSink);
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNegativeWithMessage(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }

    public static final double computeOtherCompanyPrice(double price, String karat, double baseAmount, double alternateAmount) {
        l_2.f(karat, "karat");
        String basedOn = AppSession.getInstance().settings.get("other_company_price_addition_based_on");
        double additionValue = Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().settings.get("other_company_price_addition_value")));
        double karatRate = Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().settings.get("gold_metal_karat_rate")));
        // With price 1000 and addition value 5, percent gives 1000 + 5% = 1050 and fixed gives
        // 1005. An unrecognized basis returns price unchanged.
        if (ae.l_2.T(basedOn, "percent", true)) {
            return (additionValue * price) / 100 + price;
        }
        if (ae.l_2.T(basedOn, "fixed", true)) {
            return price + additionValue;
        }
        if (ae.l_2.T(basedOn, "metal_karat_percentage", true)) {
            // This basis ignores price. baseAmount is used only when calc_karat_amt_on matches
            // "1"; otherwise alternateAmount is used.
            double metal_net_weight_changed = !ae.l_2.T(AppSession.getInstance().settings.get("calc_karat_amt_on"), "1", true) ? alternateAmount : baseAmount;
            String ratePercentage;
            // 18 is tested before 20, and any other karat falls back to the 22 setting.
            if (n_2.Y(karat, "18", false)) {
                ratePercentage = AppSession.getInstance().settings.get("other_company_rate_percentage_18");
            } else if (n_2.Y(karat, "20", false)) {
                ratePercentage = AppSession.getInstance().settings.get("other_company_rate_percentage_20");
            } else {
                ratePercentage = AppSession.getInstance().settings.get("other_company_rate_percentage_22");
            }
            // Rate 90, karat rate 6000 and amount 10 give 90 * 6000 / 100 * 10 = 54000.
            return ((Double.parseDouble(AppUtils.toDecimalString(ratePercentage)) * karatRate) / 100) * metal_net_weight_changed;
        }
        return price;
    }

    public static void refreshBackground(ViewGroup viewGroup) {
        Drawable background = viewGroup.getBackground();
        if (background instanceof b5.f_2) {
            updateParentOffset(viewGroup, (b5.f_2) background);
        }
    }

    public static void requireNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    public static void setBackgroundRadius(ViewGroup viewGroup, float value) {
        Drawable background = viewGroup.getBackground();
        if (background instanceof b5.f_2) {
            ((b5.f_2) background).k(value);
        }
    }

    // Sums the parents' values and pushes the total into the drawable when it changed.
    public static void updateParentOffset(View view, b5.f_2 drawable) {
        P4.a_2 provider = drawable.a.b;
        if (provider != null && provider.a) {
            float offset = 0.0f;
            // The walk stops at the first parent that is not a View, such as the root of the
            // hierarchy.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                View parentView = (View) parent;
                WeakHashMap<View, P_2> animatorMap = J_2.a;
                offset += J_2.d_2.e(parentView);
            }
            b5.f_2.b_2 state = drawable.a;
            if (state.l != offset) {
                state.l = offset;
                drawable.q();
            }
        }
    }

    public static void addSuppressedSafely(Throwable throwable, Throwable exception) {
        l_2.f(throwable, "<this>");
        l_2.f(exception, "exception");
        // A throwable is never attached to itself; the call is skipped when both are the same
        // object.
        if (throwable != exception) {
            Md.b_2.a.a(throwable, exception);
        }
    }

    public static boolean deleteRecursively(File file, boolean deleteSelf) {
        // Children are always deleted along with their own entries, and the first failure returns
        // false, leaving later entries in place. With deleteSelf false, a directory is emptied but
        // kept and a plain file is left alone.
        if (file != null && file.isDirectory()) {
            for (String name : file.list()) {
                if (!deleteRecursively(new File(file, name), true)) {
                    return false;
                }
            }
        }
        return deleteSelf ? file.delete() : true;
    }

    public static i_2 createLoader(int type) {
        // Only 1 selects b5.d_2; every other value, including 0 and negatives, gives b5.h_2.
        if (type == 1) {
            return new b5.d_2();
        }
        return new b5.h_2();
    }

    public static final void cancelJob(h_2 context, CancellationException cancellationException) {
        j0_2 job = context.get(j0_2.a_2.a);
        if (job != null) {
            job.cancel(cancellationException);
        }
    }

    public static void requireNotNullWithMessage(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNotNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static final void ensureActive(h_2 context) {
        j0_2 job = context.get(j0_2.a_2.a);
        // Without a job this returns normally; an inactive job throws its own cancellation
        // exception.
        if (job != null && !job.isActive()) {
            throw job.getCancellationException();
        }
    }

    public static final W_2 attachCompletion(j0_2 job, boolean invokeImmediately, l0 completeNode) {
        if (job instanceof m0_2) {
            return ((m0_2) job).D(invokeImmediately, completeNode);
        }
        return job.invokeOnCompletion(completeNode.i(), invokeImmediately, new Ib.f_2(1, completeNode, l0.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0, 1));
    }

    // Reuses a continuation claimed from the dispatched continuation, or creates a new one.
    public static final ce.l_2 tryResume(Id.e_2 continuation) {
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
            // An empty slot is marked claimed, and a fresh instance is created afterwards.
            if (state == null) {
                updater.set(dispatched, claimedMarker);
                claimed = null;
                break;
            }
            if (state instanceof ce.l_2) {
                do {
                    // Retry the swap while the slot still holds the same instance; if it changed,
                    // re-read it from the top.
                    if (updater.compareAndSet(dispatched, state, claimedMarker)) {
                        claimed = (ce.l_2) state;
                        break claim;
                    }
                } while (updater.get(dispatched) == state);
                continue;
            }
            // The claimed marker or a Throwable makes the loop re-read until the slot changes; any
            // other value is an error.
            if (state != claimedMarker && !(state instanceof Throwable)) {
                throw new IllegalStateException(("Inconsistent state " + state).toString());
            }
        }
        if (claimed != null) {
            AtomicReferenceFieldUpdater stateUpdater = ce.l_2.g;
            Object current = stateUpdater.get(claimed);
            // A claimed instance whose state is a ce.v_2 with non-null d is not reused: o() is
            // called and a fresh instance is returned.
            if (current instanceof ce.v_2 && ((ce.v_2) current).d != null) {
                claimed.o();
            } else {
                ce.l_2.f.set(claimed, 536870911);
                stateUpdater.set(claimed, ce.b_2.a);
                result = claimed;
            }
            if (result != null) {
                return result;
            }
        }
        return new ce.l_2<>(2, continuation);
    }
}
