/*
 * Bundles three interface roles with a set of static helpers that share no state. As a Glide
 * ResourceEncoder it writes a GIF's raw bytes to a file, as a Gson ObjectConstructor it returns an
 * empty ArrayList, and as a Glide Lifecycle it starts each listener at once. The static helpers
 * cover argument and null checks, okio buffering, coroutine job checks, Material shape
 * backgrounds, recursive file deletion and a price rule read from AppSession settings.
 */
package app.util4;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.util3.AppSession;
import app.util3.AppUtils;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.ByteBufferUtil;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.MaterialShapeUtils;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.gson.internal.ObjectConstructor;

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

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

import okio.RealBufferedSink;
import okio.RealBufferedSource;
import okio.Sink;
import okio.Source;

public class CommonUtils implements ObjectConstructor, ResourceEncoder, Lifecycle {
    public static final int ZERO_LEVEL = 0;
    public static final int ZERO_FLAGS = 0;

    public final int type;

    public CommonUtils(int type) {
        this.type = type;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // SOURCE matches what encode does, which is store the GIF's original bytes as they are.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(Object resource, File file, Options options) {
        // The resource must wrap a GifDrawable, or this throws ClassCastException rather than
        // returning false.
        GifDrawable gifDrawable = (GifDrawable) ((Resource) resource).get();
        try {
            // The read-only duplicate has its own position, so writing it doesn't move the
            // drawable's buffer position.
            ByteBufferUtil.toFile(gifDrawable.getBuffer().asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // Level 5 is Log.WARN, so the message is logged only when that level is enabled for
            // the tag; returning false reports the file as not written.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public Object construct() {
        // Each call gives a new, empty, mutable list.
        return new ArrayList<>();
    }

    @Override
    public void removeListener(LifecycleListener listener) {
    }

    @Override
    public void addListener(LifecycleListener listener) {
        // onStart runs right away and no reference is kept, so the listener never gets onStop or
        // onDestroy, and removeListener has nothing to undo.
        listener.onStart();
    }

    public static boolean equalsNullable(Object first, Object second) {
        // True for two nulls or the same reference; for example, (null, "a") gives false without
        // calling equals.
        return first == second || (first != null && first.equals(second));
    }

    public static final RealBufferedSource bufferSource(Source source) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        return new RealBufferedSource(source);
    }

    public static final RealBufferedSink bufferSink(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "<this>");
        return new RealBufferedSink(sink);
    }

    public static final boolean isGetsocknameError(AssertionError assertionError) {
        Logger logger = Logger.getLogger("okio.Okio");
        if (assertionError.getCause() != null) {
            String message = assertionError.getMessage();
            // True only if the error has a cause and its message contains "getsockname failed"
            // (case-sensitive); a null message gives false.
            if (message != null ? StringsKt.contains(message, "getsockname failed", false) : false) {
                return true;
            }
        }
        return false;
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNegativeWithMessage(int value, String name) {
        if (value < 0) {
            // Zero passes; for example, (-1, "count") throws "count cannot be negative but was:
            // -1".
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }

    /**
     * Picks a rule from other_company_price_addition_based_on, ignoring case: percent with value 5
     * turns 1000 into 1050, fixed turns it into 1005, metal_karat_percentage ignores price and
     * uses a weight, and any other setting returns price unchanged.
     */
    public static final double computeOtherCompanyPrice(double price, String karat, double baseAmount, double alternateAmount) {
        Intrinsics.checkNotNullParameter(karat, "karat");
        String basedOn = AppSession.getInstance().settings.get("other_company_price_addition_based_on");
        // Both settings are parsed before the rule is chosen, so a value Double.parseDouble
        // rejects throws NumberFormatException under every rule.
        double additionValue = Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().settings.get("other_company_price_addition_value")));
        double karatRate = Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().settings.get("gold_metal_karat_rate")));
        if (StringsKt.equals(basedOn, "percent", true)) {
            return (additionValue * price) / 100 + price;
        }
        if (StringsKt.equals(basedOn, "fixed", true)) {
            return price + additionValue;
        }
        if (StringsKt.equals(basedOn, "metal_karat_percentage", true)) {
            // baseAmount is used only when calc_karat_amt_on equals "1", ignoring case; otherwise
            // alternateAmount is used.
            double metal_net_weight_changed = !StringsKt.equals(AppSession.getInstance().settings.get("calc_karat_amt_on"), "1", true) ? alternateAmount : baseAmount;
            String ratePercentage;
            // The substring checks run in order 18, then 20, with 22 as the fallback, so "24K"
            // uses the 22 percentage.
            if (StringsKt.contains(karat, "18", false)) {
                ratePercentage = AppSession.getInstance().settings.get("other_company_rate_percentage_18");
            } else if (StringsKt.contains(karat, "20", false)) {
                ratePercentage = AppSession.getInstance().settings.get("other_company_rate_percentage_20");
            } else {
                ratePercentage = AppSession.getInstance().settings.get("other_company_rate_percentage_22");
            }
            // Example: percentage 91.6, karat rate 6000 and weight 10 give 91.6 * 6000 / 100 * 10
            // = 54960.
            return ((Double.parseDouble(AppUtils.toDecimalString(ratePercentage)) * karatRate) / 100) * metal_net_weight_changed;
        }
        return price;
    }

    public static void refreshBackground(ViewGroup viewGroup) {
        Drawable background = viewGroup.getBackground();
        // Other backgrounds are skipped; a shape background is given the summed elevation of the
        // view's parents.
        if (background instanceof MaterialShapeDrawable) {
            MaterialShapeUtils.setParentAbsoluteElevation(viewGroup, (MaterialShapeDrawable) background);
        }
    }

    public static void requireNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkMainThread() {
        // The check is by identity, so a thread with no Looper (myLooper() is null) also fails.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    public static void setBackgroundRadius(ViewGroup viewGroup, float value) {
        Drawable background = viewGroup.getBackground();
        // Only a MaterialShapeDrawable background is changed; any other background is left as is.
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setElevation(value);
        }
    }

    public static void addSuppressedSafely(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed rejects a throwable suppressing itself with
        // IllegalArgumentException, so that case is skipped.
        if (throwable != exception) {
            ExceptionsKt.addSuppressed(throwable, exception);
        }
    }

    /**
     * Deletes children depth first and stops at the first failure, leaving the rest in place. With
     * deleteSelf false the top directory is kept and emptying it returns true, and a null file
     * then also returns true.
     */
    public static boolean deleteRecursively(File file, boolean deleteSelf) {
        if (file != null && file.isDirectory()) {
            for (String name : file.list()) {
                if (!deleteRecursively(new File(file, name), true)) {
                    return false;
                }
            }
        }
        return deleteSelf ? file.delete() : true;
    }

    public static CornerTreatment createLoader(int type) {
        // Only 1 selects the cut corner; every other value, including 0 and negatives, gives the rounded one.
        if (type == 1) {
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    public static final void cancelJob(CoroutineContext context, CancellationException cancellationException) {
        // A context without a Job is left alone.
        Job job = context.get(Job.Key);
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

    public static final void ensureActive(CoroutineContext context) {
        Job job = context.get(Job.Key);
        // isActive is false once the job is cancelled or completed, so either state throws here,
        // while a context without a Job always passes.
        if (job != null && !job.isActive()) {
            throw job.getCancellationException();
        }
    }

}
