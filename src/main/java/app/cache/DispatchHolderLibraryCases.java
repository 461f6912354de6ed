/*
 * Gathers unrelated callbacks in one class, where the constructor's type and whatever target holds
 * decide which member can do real work, since each method casts target to the one kind it expects.
 * The connection callbacks store a hint bundle or connection result on a client under that
 * client's lock and then hand over to x_2.m. decode runs a full QR pass: unmask, read codewords,
 * split them into blocks, correct each block, then parse the segments, retrying once on the
 * mirrored matrix. correctErrors repairs one block in place. The JSON, event and pattern methods
 * each read their setup from target.
 */
package app.cache;

import net.rentarex.J_2;
import net.rentarex.U_2;
import net.rentarex.v_2;
import androidx.core.content.ContextCompat;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.FusibleFlow;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.n0_2;
import com.google.android.gms.common.api.internal.x_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.s_2;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import q.d0_2;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.content.Context;
import android.view.View;
import android.os.Bundle;
import kotlin.coroutines.Continuation;

/**
 * The library members of DispatchHolder: Google Play services' API
 * client connection callbacks and FIDO/remote calls, kotlinx flow fusion, AppCompat's window-insets
 * listener, ZXing's QR decoder and Reed-Solomon correction, a JSON writer, Firebase sessions' event
 * sender and libphonenumber's matcher, all named by shrunk library names that the served libraries
 * don't expose. Nothing in the app constructs these types; the build leaves this file out
 * (build/cannot-compile.txt).
 */
public final class DispatchHolderLibraryCases implements
        n0_2,
        RemoteCall,
        fe.o_2,
        Flow,
        FusibleFlow,
        v_2,
        l5.c_2
{
    /**
     * Fixed by the constructor: 3, 28 and 20 by the typed ones, any value by the int one; accept
     * branches on 19 against all other values.
     */
    public final int type;

    /**
     * Every member casts this to its own type, so calling a member on an instance built for
     * another kind throws ClassCastException; decodeParsed needs the DispatchHolder of type 15,
     * matchNationalNumber the B6.c_2 of the default case, correctErrors an N6.a_2.
     */
    public Object target;

    public Object contextHolder;

    public DispatchHolderLibraryCases(G5.g_2 holder) {
        this.type = 3;
        // A null holder throws here, before any field is assigned.
        Preconditions.checkNotNull(holder);
        this.target = holder;
        this.contextHolder = holder;
    }

    public DispatchHolderLibraryCases(p4.a_2 client, com.google.android.gms.fido.fido2.api.common.d_2 options) {
        this.type = 28;
        this.target = options;
    }

    public DispatchHolderLibraryCases(int type) {
        this.type = type;
        // Only 11 and 15 get special targets; every other value gets a B6.c_2, the object
        // matchNationalNumber turns its pattern text into a matcher with.
        switch (type) {
            case 11:
                target = new HashMap<>();
                new HashMap<>();
                return;
            case 15:
                // This DispatchHolder is what decodeParsed hands each block's codewords to for
                // error correction.
                target = new DispatchHolder(N6.a_2.l, 4);
                return;
            default:
                target = new B6.c_2();
                return;
        }
    }

    public DispatchHolderLibraryCases(fe.t_2 flow, Job job) {
        this.type = 20;
        this.target = flow;
    }

    @Override
    public void accept(Object client, Object completer) {
        // Case 19 writes target into a parcel, sends it through the service's zad call with code
        // 1, and sets a null result at once without waiting for any reply. Every other type sets
        // no result here; tcs goes on inside a p4.b_2 together with the FIDO options held in
        // target.
        switch (type) {
            case 19: {
                com.google.android.gms.common.internal.b_2 gmsClient = (e4.d_2) client;
                TaskCompletionSource taskCs = (TaskCompletionSource) completer;

                zaa service = (e4.a_2) gmsClient.getService();
                Parcel parcel = service.zaa();
                zac.zac(parcel, (s_2) target);
                service.zad(1, parcel);

                taskCs.setResult(null);
                return;
            }
            default: {
                com.google.android.gms.common.internal.b_2 gmsClient = (zzp) client;
                TaskCompletionSource tcs = (TaskCompletionSource) completer;
                p4.b_2 callback = new p4.b_2(tcs);

                ((zzs) gmsClient.getService()).zzc(callback, (com.google.android.gms.fido.fido2.api.common.d_2) target);
                return;
            }
        }
    }

    @Override
    public Flow fuse(CoroutineContext flowContext, int capacity, BufferOverflow bufferOverflow) {
        // The flow returns itself only for DROP_OLDEST with capacity 0, 1 or -2
        // (Channel.BUFFERED). Any other request, such as capacity 64 or SUSPEND overflow, goes to
        // fe.r_2.b.
        if ((capacity < 0 || capacity >= 2) && capacity != -2 || bufferOverflow != BufferOverflow.DROP_OLDEST) {
            return fe.r_2.b(this, flowContext, capacity,
                    bufferOverflow
            );
        }
        return this;
    }

    @Override
    public void j(Bundle bundle) {
        x_2 client = (x_2) target;
        ReentrantLock lock = client.o;
        ReentrantLock sameLock = client.o;
        // lock and sameLock are both client.o, so the one acquire pairs with one release: after
        // the work, or in the catch when the merge or x_2.m throws, after which the throwable is
        // rethrown.
        lock.lock();
        try {
            Bundle existing = client.k;
            // The first bundle is kept as given; later ones are merged in with putAll, newer keys
            // winning. A null bundle leaves a stored one unchanged.
            if (existing == null) {
                client.k = bundle;
            } else if (bundle != null) {
                existing.putAll(bundle);
            }
            client.l = c4.b_2.e;
            x_2.m(client);
            sameLock.unlock();
        } catch (Throwable th) {
            sameLock.unlock();
            throw th;
        }
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        return ((fe.t_2) target).i(flowCollector, continuation);
    }

    @Override
    public void c(c4.b_2 connectionResult) {
        x_2 client = (x_2) target;
        ReentrantLock lock = client.o;
        ReentrantLock sameLock = client.o;
        lock.lock();
        try {
            // Like j, this stores into client.l before x_2.m runs under the same lock, so x_2.m
            // sees the value just stored.
            client.l = connectionResult;
            x_2.m(client);
        } finally {
            sameLock.unlock();
        }
    }

    @Override
    public void n(int cause, boolean flag) {
        x_2 client = (x_2) target;
        ReentrantLock lock = client.o;
        ReentrantLock sameLock = client.o;
        lock.lock();
        try {
            // The first suspension while client.m is present and reports L() only sets n and goes
            // to e's onConnectionSuspended. The finally still unlocks after that early return. A
            // repeat, or a suspension without such a result, clears n, goes to b, and drops both
            // stored results.
            if (!client.n) {
                c4.b_2 connectionResult = client.m;
                if (connectionResult != null && connectionResult.L()) {
                    client.n = true;
                    client.e.onConnectionSuspended(cause);
                    return;
                }
            }
            client.n = false;
            client.b.n(cause, flag);
            client.m = null;
            client.l = null;
        } finally {
            sameLock.unlock();
        }
    }

    @Override
    public Object zza() {
        // The cast to Context fails when target's b field holds anything else.
        return (Context) ((L2.c_2) target).b;
    }

    /**
     * Applies window insets to the anchor host.v. The anchor's margins follow the insets computed
     * against parent host.B, a guard view host.D covers the top inset area, and the insets passed
     * on lose their top when the guard takes it.
     */
    @Override
    public U_2 l(View view, U_2 insets) {
        // Starts as "status guard shown", later reused as "anchor margins changed"
        int flag = 1;
        // appliedTop keeps the top inset as received; comparing it with topWithShim at the end
        // decides whether new insets are built.
        int appliedTop = insets.d();
        j.h_2 host = (j.h_2) target;

        int topWithShim = insets.d();
        View anchor = host.v;
        int guardShown;
        // Without an anchor that uses margin layout params, no margin is touched and any existing
        // guard is hidden.
        if (anchor != null && anchor.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams anchorLayoutParams =
                    (ViewGroup.MarginLayoutParams) host.v.getLayoutParams();
            if (host.v.isShown()) {
                if (host.p0 == null) {
                    host.p0 = new Rect();
                    host.q0 = new Rect();
                }
                Rect insetRect = host.p0;
                Rect localInsets = host.q0;
                insetRect.set(insets.b(), insets.d(), insets.c(), insets.a());
                ViewGroup parent = host.B;
                // From API 29 the platform helper is called. Before that, computeFitSystemWindows
                // is looked up by reflection once, with d0_2.a marking that the lookup was tried.
                // A missing or failing method is only logged, leaving insetRect as filled from the
                // insets.
                if (Build.VERSION.SDK_INT >= 29) {
                    d0_2.a_2.a(parent, insetRect, localInsets);
                } else {
                    if (!d0_2.a) {
                        d0_2.a = true;
                        try {
                            Method declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                            d0_2.b = declaredMethod;
                            if (!declaredMethod.isAccessible()) {
                                d0_2.b.setAccessible(true);
                            }
                        } catch (NoSuchMethodException unused) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                        }
                    }
                    Method method = d0_2.b;
                    if (method != null) {
                        try {
                            method.invoke(parent, insetRect, localInsets);
                        } catch (Exception e) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                        }
                    }
                }
                // The anchor's top, left and right margins take the computed values. For example,
                // margins 0,0,0 and a computed top of 63 set topMargin to 63 and marginsChanged to
                // 1.
                int newTop = insetRect.top;
                int newLeft = insetRect.left;
                int newRight = insetRect.right;
                U_2 rootWindowInsets = J_2.e_2.a(host.B);
                // The root's left and right insets, or 0 when host.B reports none, become the
                // guard's side margins.
                int oldLeft = rootWindowInsets == null ? 0 : rootWindowInsets.b();
                int oldRight = rootWindowInsets == null ? 0 : rootWindowInsets.c();
                int marginsChanged;
                if (anchorLayoutParams.topMargin == newTop && anchorLayoutParams.leftMargin == newLeft
                        && anchorLayoutParams.rightMargin == newRight) {
                    marginsChanged = 0;
                } else {
                    anchorLayoutParams.topMargin = newTop;
                    anchorLayoutParams.leftMargin = newLeft;
                    anchorLayoutParams.rightMargin = newRight;
                    marginsChanged = 1;
                }
                Context context = host.k;
                // A guard is created only when there is a top inset and none exists yet. It starts
                // GONE (8), spans the width (-1, MATCH_PARENT), is as tall as the anchor's top
                // margin, and sits top-left (gravity 51). An existing guard gets setLayoutParams
                // only when its height or side margins differ.
                if (newTop > 0 && host.D == null) {
                    host.D = new View(context);
                    host.D.setVisibility(8);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, anchorLayoutParams.topMargin, 51);
                    layoutParams.leftMargin = oldLeft;
                    layoutParams.rightMargin = oldRight;
                    host.B.addView(
                            host.D,
                            -1,
                            layoutParams
                    );
                } else {
                    View statusBarView = host.D;
                    if (statusBarView != null) {
                        ViewGroup.MarginLayoutParams statusBarParams = (ViewGroup.MarginLayoutParams) statusBarView.getLayoutParams();
                        int height = statusBarParams.height;
                        int topMargin = anchorLayoutParams.topMargin;
                        if (height != topMargin || statusBarParams.leftMargin != oldLeft || statusBarParams.rightMargin != oldRight) {
                            statusBarParams.height = topMargin;
                            statusBarParams.leftMargin = oldLeft;
                            statusBarParams.rightMargin = oldRight;
                            host.D.setLayoutParams(statusBarParams);
                        }
                    }
                }
                View statusBarView = host.D;
                if (statusBarView == null) {
                    flag = 0;
                }
                // The colour is set only while the guard is not yet visible (0 is VISIBLE): one
                // resource when the window has flag 8192 (light status bar), the other otherwise.
                if (flag != 0 && statusBarView.getVisibility() != 0) {
                    View view2 = host.D;
                    if ((view2.getWindowSystemUiVisibility() & 8192) != 0) {
                        view2.setBackgroundColor(ContextCompat.getColor(context, 2131099654));
                    } else {
                        view2.setBackgroundColor(ContextCompat.getColor(
                                context,
                                2131099653
                        ));
                    }
                }
                // Unless host.I is set, a shown guard covers the top inset itself, so topWithShim
                // becomes 0 and the content below is not padded a second time.
                if (!host.I && flag != 0) {
                    topWithShim = 0;
                }
                // From here on, flag no longer means a guard exists; it means the anchor's margins
                // changed, which gates setLayoutParams below.
                guardShown = flag;
                flag = marginsChanged;
            } else if (anchorLayoutParams.topMargin != 0) {
                anchorLayoutParams.topMargin = 0;
                guardShown = 0;
            } else {
                guardShown = 0;
                flag = 0;
            }
            if (flag != 0) {
                host.v.setLayoutParams(anchorLayoutParams);
            }
        } else {
            guardShown = 0;
        }
        View statusBarView = host.D;
        if (statusBarView != null) {
            // The guard's visibility always follows guardShown: VISIBLE (0) when set, otherwise
            // GONE (8), including when there is no anchor at all.
            statusBarView.setVisibility(guardShown == 0 ? 8 : 0);
        }
        // New insets are built only when the top was taken, keeping the other three sides. For
        // example, a top inset of 63 with a shown anchor and host.I false gives a 63-pixel guard
        // and insets whose top is 0.
        return J_2.i(view, appliedTop != topWithShim
                ? insets.f(insets.b(), topWithShim, insets.c(), insets.a()) : insets);
    }

    /**
     * Decodes the matrix; on failure retries once with the matrix mirrored along its diagonal.
     */
    public L6.e_2 decode(L6.b_2 bits, EnumMap hints) throws FormatException, ChecksumException {
        a1.c_2 parser = new a1.c_2(bits);
        // Only the first attempt's exception is kept. If the mirrored retry also fails, its own
        // exception is dropped and the first one is rethrown, a FormatException taking precedence
        // over a ChecksumException.
        FormatException formatException = null;
        ChecksumException checksumException = null;
        try {
            return decodeParsed(parser, hints);
        } catch (FormatException e) {
            formatException = e;
        } catch (ChecksumException e) {
            checksumException = e;
        }
        try {
            // The retry reuses this parser, and the transpose below changes parser.b itself rather
            // than a copy.
            parser.e();
            parser.c = null;
            parser.d = null;
            parser.a = true;
            parser.d();
            parser.c();
            int row = 0;
            // Only cells with column greater than row are visited, so each off-diagonal pair is
            // handled once, and only pairs whose two bits differ are touched; a 21 by 21 matrix
            // has 210 such pairs.
            while (true) {
                L6.b_2 matrix = (L6.b_2) parser.b;
                if (row >= matrix.a) {
                    break;
                }
                int column;
                int nextRow = column = row + 1;
                for (; column < matrix.b; column++) {
                    if (matrix.b(row, column) != matrix.b(column, row)) {
                        matrix.a(column, row);
                        matrix.a(row, column);
                    }
                }
                row = nextRow;
            }
            // Only a success on the mirrored matrix gets a c7.g_2 set on its e field.
            L6.e_2 result = decodeParsed(parser, hints);
            result.e = new c7.g_2(0);
            return result;
        } catch (FormatException | ChecksumException e) {
            if (formatException != null) {
                throw formatException;
            }
            throw checksumException;
        }
    }

    public L6.e_2 decodeParsed(a1.c_2 parser, EnumMap hints) throws FormatException, ChecksumException {
        c7.h_2 version = parser.d();
        c7.d_2 ecLevel = parser.c().a;
        c7.e_2 formatInfo = parser.c();
        c7.h_2 layoutVersion = parser.d();
        // The data mask is the enum constant at the index held in the format information. It is
        // removed from bitMatrix in place before any bit is read.
        c7.b_2 dataMask = c7.b_2.values()[formatInfo.b];
        L6.b_2 bitMatrix = (L6.b_2) parser.b;
        int dimension = bitMatrix.b;
        dataMask.unmaskBitMatrix(bitMatrix, dimension);
        // Mark the function patterns so that only data modules are read
        int moduleSpan = layoutVersion.a * 4;
        // A version v symbol is 4v + 17 modules wide: 21 for version 1, 45 for version 7. The 9 by
        // 9, 8 by 9 and 9 by 8 regions are the three finder corners with their separators and
        // format bits; for version 1 the right one starts at column 13.
        int functionDimension = moduleSpan + 17;
        L6.b_2 functionPattern = new L6.b_2(functionDimension, functionDimension);
        functionPattern.g(0, 0, 9, 9);
        int finderOffset = moduleSpan + 9;
        functionPattern.g(finderOffset, 0, 8, 9);
        functionPattern.g(0, finderOffset, 9, 8);
        int[] alignmentCenters = layoutVersion.b;
        int symbolSequence = -1;
        int centerCount = alignmentCenters.length;
        // Each pair of alignment centres gets a 5 by 5 block, except the three pairs whose block
        // would land on a finder corner: first with first, first with last, and last with first.
        for (int x = 0; x < centerCount; x++) {
            int top = alignmentCenters[x] - 2;
            for (int y = 0; y < centerCount; y++) {
                if ((x != 0 || y != 0 && y != centerCount - 1) && (x != centerCount - 1 || y != 0)) {
                    functionPattern.g(alignmentCenters[y] - 2, top, 5, 5);
                }
            }
        }
        // Row and column 6 hold the timing patterns between the finders. Versions above 6 also
        // reserve the two 6 by 3 version-information blocks.
        functionPattern.g(6, 9, 1, moduleSpan);
        functionPattern.g(9, 6, moduleSpan, 1);
        if (layoutVersion.a > 6) {
            int versionOffset = moduleSpan + 6;
            functionPattern.g(versionOffset, 0, 3, 6);
            functionPattern.g(0, versionOffset, 6, 3);
        }
        // Read the codewords column pair by column pair, alternating direction
        int totalCodewords = layoutVersion.d;
        byte[] codewords = new byte[totalCodewords];
        int last = dimension - 1;
        int readingUp = 1;
        int codewordCount = 0;
        int bitsRead = 0;
        int currentByte = 0;
        // Column pairs are read from the right, bottom-up and top-down in turn. Column 6 is the
        // vertical timing pattern, so on reaching it the pair shifts one column left. Bits fill
        // each byte from its high end, so data modules 1,0,1,1,0,0,1,0 give the codeword 0xB2.
        for (int columnPair = last; columnPair > 0; columnPair -= 2) {
            if (columnPair == 6) {
                columnPair--;
            }
            for (int count = 0; count < dimension; count++) {
                int row;
                if (readingUp != 0) {
                    row = last - count;
                } else {
                    row = count;
                }
                for (int offset = 0; offset < 2; offset++) {
                    int column = columnPair - offset;
                    if (!functionPattern.b(column, row)) {
                        bitsRead++;
                        currentByte <<= 1;
                        if (bitMatrix.b(column, row)) {
                            currentByte |= 1;
                        }
                        if (bitsRead == 8) {
                            codewords[codewordCount] = (byte) currentByte;
                            codewordCount++;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp ^= 1;
        }
        // A count that differs from the layout's total means the matrix does not fit that version
        // and is reported as FormatException. A mismatch between the two version readings throws
        // IllegalArgumentException, which this method does not convert.
        if (codewordCount != totalCodewords) {
            throw FormatException.getFormatInstance();
        }
        if (totalCodewords != version.d) {
            throw new IllegalArgumentException();
        }
        // Split the interleaved codewords into their blocks
        c7.h_2.b_2 ecBlocks = version.c[ecLevel.ordinal()];
        c7.h_2.a_2[] blockGroups = ecBlocks.b;
        int totalBlocks = 0;
        for (c7.h_2.a_2 blockGroup : blockGroups) {
            totalBlocks += blockGroup.a;
        }
        c7.a_2[] dataBlocks = new c7.a_2[totalBlocks];
        int groupCount = blockGroups.length;
        int blockCount = 0;
        int groupIndex = 0;
        int ecCodewordsPerBlock;
        while (true) {
            ecCodewordsPerBlock = ecBlocks.a;
            if (groupIndex >= groupCount) {
                break;
            }
            c7.h_2.a_2 blockGroup = blockGroups[groupIndex];
            int blockNumber = 0;
            while (blockNumber < blockGroup.a) {
                int dataCodewords = blockGroup.b;
                byte[] blockBytes = new byte[ecCodewordsPerBlock + dataCodewords];
                dataBlocks[blockCount] = new c7.a_2(dataCodewords, blockBytes);
                blockNumber++;
                blockCount++;
            }
            groupIndex++;
        }
        // Blocks are listed shorter first. For example, two blocks of 15 data bytes and two of 16,
        // each with 18 correction bytes, have lengths 33,33,34,34; the backwards scan stops at
        // index 1.
        int shorterBlocksTotalCodewords = dataBlocks[0].b.length;
        int longerBlocksStartAt;
        for (longerBlocksStartAt = totalBlocks - 1; longerBlocksStartAt >= 0 && dataBlocks[longerBlocksStartAt].b.length != shorterBlocksTotalCodewords; longerBlocksStartAt--) {}
        // In that example longerBlocksStartAt becomes 2 and dataIndex 15. When every block has the
        // same length, the scan stops at once at totalBlocks - 1 and this makes it totalBlocks, so
        // no block gets an extra byte.
        longerBlocksStartAt++;
        int dataIndex = shorterBlocksTotalCodewords - ecCodewordsPerBlock;
        int rawOffset = 0;
        // Data bytes arrive one from each block in turn. In the example, positions 0 to 14 take 60
        // bytes round-robin, then only the two longer blocks take position 15, 2 bytes more.
        for (int position = 0; position < dataIndex; position++) {
            int blockIndex = 0;
            while (blockIndex < blockCount) {
                dataBlocks[blockIndex].b[position] = codewords[rawOffset];
                blockIndex++;
                rawOffset++;
            }
        }
        int longerIndex = longerBlocksStartAt;
        while (longerIndex < blockCount) {
            dataBlocks[longerIndex].b[dataIndex] = codewords[rawOffset];
            longerIndex++;
            rawOffset++;
        }
        int blockLength = dataBlocks[0].b.length;
        // The correction bytes follow, again round-robin, one index further on in the longer
        // blocks. Eighteen rounds over four blocks take 72 bytes, and 60 + 2 + 72 = 134 uses every
        // codeword.
        for (; dataIndex < blockLength; dataIndex++) {
            int blockIndex = 0;
            while (blockIndex < blockCount) {
                int target = blockIndex < longerBlocksStartAt ? dataIndex : dataIndex + 1;
                dataBlocks[blockIndex].b[target] = codewords[rawOffset];
                blockIndex++;
                rawOffset++;
            }
        }
        // Correct each block and collect its data bytes
        int totalBytes = 0;
        for (int blockIndex = 0; blockIndex < totalBlocks; blockIndex++) {
            totalBytes += dataBlocks[blockIndex].a;
        }
        byte[] resultBytes = new byte[totalBytes];
        int resultOffset = 0;
        for (int blockIndex = 0; blockIndex < totalBlocks; blockIndex++) {
            c7.a_2 dataBlock = dataBlocks[blockIndex];
            byte[] blockBytes = dataBlock.b;
            int numDataCodewords = dataBlock.a;
            int numCodewords = blockBytes.length;
            int[] codewordInts = new int[numCodewords];
            for (int position = 0; position < numCodewords; position++) {
                codewordInts[position] = blockBytes[position] & 0xff;
            }
            int position;
            // Bytes are widened to 0-255 ints, and the number of correction codewords is the block
            // length minus its data length, 18 in the example. A failed correction becomes a
            // ChecksumException. Only the corrected data part is written back and appended to
            // resultBytes, in block order.
            try {
                ((DispatchHolder) target).correctErrors(codewordInts, blockBytes.length - numDataCodewords);
                position = 0;
            } catch (ReedSolomonException e) {
                throw ChecksumException.getChecksumInstance();
            }
            for (; position < numDataCodewords; position++) {
                blockBytes[position] = (byte) codewordInts[position];
            }
            int copyIndex = 0;
            while (copyIndex < numDataCodewords) {
                resultBytes[resultOffset] = blockBytes[copyIndex];
                copyIndex++;
                resultOffset++;
            }
        }
        // Parse the segments of the decoded bit stream
        L6.c_2 bitSource = new L6.c_2(resultBytes);
        StringBuilder builder = new StringBuilder(50);
        ArrayList byteSegments = new ArrayList<>(1);
        int parityData = -1;
        boolean fc1InEffect = false;
        L6.d_2 characterSetEci = null;
        try {
            c7.f_2 mode;
            do {
                // Fewer than 4 bits left counts as the terminator, so trailing bits too short for
                // a mode indicator end the loop.
                if (bitSource.a() < 4) {
                    mode = c7.f_2.TERMINATOR;
                } else {
                    mode = c7.f_2.forBits(bitSource.b(4));
                }
                switch (mode) {
                    case TERMINATOR:
                        break;
                    case FNC1_FIRST_POSITION:
                    case FNC1_SECOND_POSITION:
                        fc1InEffect = true;
                        break;
                    case STRUCTURED_APPEND:
                        // Structured append needs 16 bits: an 8-bit sequence value and then 8 bits
                        // of parity. Without it, symbolSequence and parityData stay -1.
                        if (bitSource.a() < 16) {
                            throw FormatException.getFormatInstance();
                        }
                        symbolSequence = bitSource.b(8);
                        parityData = bitSource.b(8);
                        break;
                    case ECI: {
                        int firstByte = bitSource.b(8);
                        int eciValue;
                        // The ECI value takes 1, 2 or 3 bytes according to the lead bits 0, 10 or
                        // 110; any other lead is a FormatException. For example, 0x81 followed by
                        // 0x23 gives (0x01 << 8) | 0x23 = 291. An unknown value also fails, and a
                        // known one applies to the byte segments after it.
                        if ((firstByte & 0x80) == 0) {
                            eciValue = firstByte & 0x7f;
                        } else if ((firstByte & 0xc0) == 128) {
                            eciValue = bitSource.b(8) | (firstByte & 0x3f) << 8;
                        } else {
                            if ((firstByte & 0xe0) != 192) {
                                throw FormatException.getFormatInstance();
                            }
                            eciValue = bitSource.b(16) | (firstByte & 0x1f) << 16;
                        }
                        characterSetEci = L6.d_2.getCharacterSetECIByValue(eciValue);
                        if (characterSetEci == null) {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    }
                    case HANZI: {
                        int subset = bitSource.b(4);
                        int countHanzi = bitSource.b(mode.getCharacterCountBits(version));
                        // The characters are appended only for subset 1.
                        if (subset == 1) {
                            c7.c_2.c(bitSource, builder, countHanzi);
                        }
                        break;
                    }
                    default: {
                        // The width of the count field depends on the mode and the version. A
                        // continue inside the do-while jumps to its condition, so the loop goes on
                        // with the next segment.
                        int count = bitSource.b(mode.getCharacterCountBits(version));
                        switch (mode) {
                            case NUMERIC:
                                c7.c_2.e(bitSource, builder, count);
                                continue;
                            case ALPHANUMERIC:
                                c7.c_2.a(bitSource, builder, count, fc1InEffect);
                                continue;
                            case BYTE:
                                c7.c_2.b(bitSource, builder, count, characterSetEci, byteSegments, hints);
                                continue;
                            case KANJI:
                                c7.c_2.d(bitSource, builder, count);
                                continue;
                            default:
                                throw FormatException.getFormatInstance();
                        }
                    }
                }
            } while (mode != c7.f_2.TERMINATOR);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException raised while reading or decoding bits is reported as
            // FormatException.
            throw FormatException.getFormatInstance();
        }
        String text = builder.toString();
        // segments is null rather than an empty list when no byte segment was collected.
        ArrayList segments = byteSegments.isEmpty() ? null : byteSegments;
        String ecLevelName = ecLevel.toString();
        return new L6.e_2(resultBytes, text, segments, ecLevelName, symbolSequence, parityData);
    }

    /**
     * Reed-Solomon correction in place; {@code twoS} is the number of error-correction codewords.
     */
    public void correctErrors(int[] received, int twoS) throws ReedSolomonException {
        // Leading zeros are dropped before evaluation, so {0,0,5,7} becomes {5,7} and an all-zero
        // word becomes {0}. Error positions are still counted in received itself.
        int[] coefficients = received;
        int locationIndex = 0;
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int remaining = length - firstNonZero;
                coefficients = new int[remaining];
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining);
            }
        }
        // The i-th syndrome evaluates the word at field.a[field.g + i] and is stored from the end
        // of the array. At a point of 0 only the last coefficient counts, at 1 all coefficients
        // are XORed, and otherwise Horner's scheme folds them in one by one through field.c.
        int[] syndromeCoefficients = new int[twoS];
        int index = 0;
        int noError = 1;
        N6.a_2 field;
        while (true) {
            field = (N6.a_2) target;
            if (index >= twoS) {
                break;
            }
            int exponent = field.g + index;
            int point = field.a[exponent];
            int evaluation;
            if (point == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                int size = coefficients.length;
                evaluation = 0;
                for (int k = 0; k < size; k++) {
                    int coefficient = coefficients[k];
                    evaluation ^= coefficient;
                }
            } else {
                evaluation = coefficients[0];
                int size = coefficients.length;
                for (int k = 1; k < size; k++) {
                    evaluation = field.c(point, evaluation) ^ coefficients[k];
                }
            }
            syndromeCoefficients[twoS - 1 - index] = evaluation;
            if (evaluation != 0) {
                noError = 0;
            }
            index++;
        }
        // received is changed only when some syndrome is nonzero; an all-zero set means no error,
        // and the word is left as it was.
        if (noError == 0) {
            N6.b_2 rLast = new N6.b_2(field, syndromeCoefficients);
            N6.b_2 r = field.a(twoS, 1);
            // The operand of higher degree starts as rLast.
            if (r.d() >= rLast.d()) {
                N6.b_2 swap = r;
                r = rLast;
                rLast = swap;
            }
            N6.b_2 zero = field.c;
            N6.b_2 t = field.d;
            N6.b_2 tLast = zero;
            // Each round divides rLast by r, gathering quotient, until rLast's degree falls below
            // r's. Then the pair shifts and t follows the quotient as in the extended Euclidean
            // algorithm. With twoS 10 the rounds stop once r.d() is at most 4.
            while (2 * r.d() >= twoS) {
                if (r.e()) {
                    throw new ReedSolomonException("r_{i-1} was zero");
                }
                int denominatorLeadingTermInverse = field.b(r.c(r.d()));
                N6.b_2 quotient = zero;
                int degreeDiff;
                int scale;
                for (; rLast.d() >= r.d() && !rLast.e(); rLast = rLast.a(r.h(degreeDiff, scale))) {
                    degreeDiff = rLast.d() - r.d();
                    scale = field.c(rLast.c(rLast.d()), denominatorLeadingTermInverse);
                    quotient = quotient.a(field.a(degreeDiff, scale));
                }
                N6.b_2 nextT = quotient.g(t).a(tLast);
                if (rLast.d() >= r.d()) {
                    throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
                }
                N6.b_2 swap = rLast;
                rLast = r;
                r = swap;
                tLast = t;
                t = nextT;
            }
            int sigmaTildeAtZero = t.c(0);
            if (sigmaTildeAtZero == 0) {
                throw new ReedSolomonException("sigmaTilde(0) was zero");
            }
            // t and r are scaled by the same factor, the inverse of t's value at zero, to give
            // sigma and omega.
            int inverse = field.b(sigmaTildeAtZero);
            N6.b_2[] sigmaOmega = {t.f(inverse), r.f(inverse)};
            N6.b_2 sigma = sigmaOmega[0];
            N6.b_2 omega = sigmaOmega[1];
            int numErrors = sigma.d();
            int[] errorLocations;
            // A degree-1 sigma yields its single location directly. Otherwise candidates 1 to
            // field.e - 1 are tried, each root adding field.b(candidate), until numErrors are
            // found; finding fewer throws.
            if (numErrors == 1) {
                errorLocations = new int[]{sigma.c(1)};
            } else {
                errorLocations = new int[numErrors];
                int found = 0;
                for (int candidate = 1; candidate < field.e && found < numErrors; candidate++) {
                    if (sigma.b(candidate) == 0) {
                        errorLocations[found] = field.b(candidate);
                        found++;
                    }
                }
                if (found != numErrors) {
                    throw new ReedSolomonException("Error locator degree does not match number of roots");
                }
            }
            int locationCount = errorLocations.length;
            int[] errorMagnitudes = new int[locationCount];
            for (int k = 0; k < locationCount; k++) {
                int xiInverse = field.b(errorLocations[k]);
                int denominator = 1;
                for (int m = 0; m < locationCount; m++) {
                    if (k != m) {
                        int term = field.c(errorLocations[m], xiInverse);
                        // The choice flips the lowest bit, the same as term ^ 1: 6 becomes 7 and 7
                        // becomes 6.
                        denominator = field.c(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                    }
                }
                int magnitude = errorMagnitudes[k] = field.c(omega.b(xiInverse), field.b(denominator));
                if (field.g != 0) {
                    errorMagnitudes[k] = field.c(magnitude, xiInverse);
                }
            }
            // Each location maps to a position counted back from the end of received. For example,
            // with 26 ints and field.b[location] equal to 3, the magnitude is XORed into
            // received[22]. A location of 0 throws IllegalArgumentException, and a negative
            // position throws ReedSolomonException.
            for (; locationIndex < errorLocations.length; locationIndex++) {
                int lastIndex = received.length - 1;
                int location = errorLocations[locationIndex];
                if (location == 0) {
                    throw new IllegalArgumentException();
                }
                int position = lastIndex - field.b[location];
                if (position < 0) {
                    throw new ReedSolomonException("Bad error location");
                }
                received[position] ^= errorMagnitudes[locationIndex];
            }
        }
    }

    public String encodeToJson(Object value) {
        StringWriter writer = new StringWriter();
        try {
            b6.d_2 config;
            // The encoder takes the four settings of the b6.d_2 held in target. After the value is
            // written, j runs and the underlying writer is flushed.
            b6.e_2 encoder = new b6.e_2(writer, (config = (b6.d_2) target).a, config.b, config.c, config.d);
            encoder.h(value);
            encoder.j();
            encoder.b.flush();
        } catch (IOException ignored) {
        }
        // An IOException is ignored, so the result is whatever text reached the StringWriter.
        return writer.toString();
    }

    /**
     * target must be a g6.b_2 whose get() yields a B3.i_2. The event goes out under
     * FIREBASE_APPQUALITY_SESSION with the encoding named json and DEFAULT priority.
     */
    public void sendEvent(s6.w_2 event) {
        ((B3.i_2) ((g6.b_2) target).get()).a("FIREBASE_APPQUALITY_SESSION", new B3.c_2("json"), new Ca.b_2(this, 18))
                .a(new B3.a_2<>(event, B3.e_2.DEFAULT, null), new A6.a_2(4));
    }

    /**
     * True only when the whole sequence matches the pattern of the given description.
     */
    public boolean matchNationalNumber(CharSequence sequence, A6.e_2 description) {
        String pattern = description.b;
        // An empty pattern never matches.
        if (pattern.length() != 0) {
            Matcher matcher = ((B6.c_2) target).a(pattern).matcher(sequence);
            // lookingAt rejects at once a sequence whose start does not fit, and matches then
            // requires the whole. For example, the pattern \d{3} on 1234 passes lookingAt but
            // fails matches, so the result is false.
            if (matcher.lookingAt()) {
                if (matcher.matches()) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
