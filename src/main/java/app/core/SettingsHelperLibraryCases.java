/*
 * Gathers unrelated callbacks that share the inherited delegate field, casting it to whatever type
 * the called behavior needs: a synchronized singleton over a storage helper, map-backed string
 * lookups, flow and store pass-throughs, a data-matrix bit decoder, a token refresh that backs off
 * on network failure, a cached settings file reader, a URI fragment builder and a provider null
 * check. The int constructor sets delegate for the kinds it knows, and methods such as j, put2 and
 * decode then assume it holds the type they cast to; any other type surfaces as a
 * ClassCastException. decode is the longest path: it checks the size, finds a matching version
 * entry, strips the region borders, walks codewords along diagonals, de-interleaves them into
 * blocks, corrects each block through the delegate and turns the bytes into text mode by mode.
 */
package app.core;

import app.core.b_2;
import app.dispatch.MultiCallback;
import G5.J_2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.internal.RecaptchaActivity;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import u4.W0_2;
import u4.Y0_2;

/**
 * The library-internal cases of SettingsHelper (only the int
 * constructor takes this class's name): Google Sign-In's account storage, kotlinx flow and
 * DataStore internals, the data-matrix decoder of ZXing (package-private classes there), Firebase
 * Auth's token refresher and reCAPTCHA step (firebase-auth is not served), Crashlytics' settings
 * cache, and a Dagger-style provider. Nothing in the app constructs or calls them; the build
 * leaves this file out (build/cannot-compile.txt).
 */
public class SettingsHelperLibraryCases extends SettingsHelper implements OnFailureListener, Continuation, I2.i_2, SuccessContinuation, fe.o_2, fe.b_2, ge.l_2, l5.c_2, k0.f_2, xe.d_2 {

    /**
     * Hands getOrCreate the application context rather than the caller's, so the storage is built
     * from the same context whichever component asks first.
     */
    public static synchronized SettingsHelper getInstance(Context context) {
        return getOrCreate(context.getApplicationContext());
    }

    /**
     * Returns the cached instance when one exists. Otherwise it builds a SettingsHelper over
     * storage from b_2.a, reads the default account key and, when that key is non-empty, the
     * options entry stored under a key derived from it, then caches the helper. Because the method
     * is static and synchronized, the null check and the final assignment cannot interleave across
     * threads, so concurrent first calls build a single helper.
     */
    public static synchronized SettingsHelper getOrCreate(Context context) {
        SettingsHelper existing = instance;
        if (existing != null) {
            return existing;
        }
        SettingsHelper settingsHelper = new SettingsHelper();
        b_2 storage = b_2.a(context);
        // The delegate is set before storage.b() and the reads, so the helper is complete by the
        // time it is cached.
        settingsHelper.delegate = storage;
        storage.b();
        String accountKey = storage.d("defaultGoogleSignInAccount");
        // TextUtils.isEmpty treats null as empty, so a missing account key skips the options
        // lookup altogether.
        if (!TextUtils.isEmpty(accountKey)) {
            String optionsJson = storage.d(b_2.f("googleSignInOptions", accountKey));
            if (optionsJson != null) {
                // A JSONException is swallowed, so a corrupt options entry still ends with a
                // cached helper.
                try {
                    // Parsed only; the result is not kept.
                    GoogleSignInOptions.K(optionsJson);
                } catch (JSONException ignored) {
                }
            }
        }
        // Assigned only after the lookups finish: any other exception thrown by the storage calls
        // leaves instance null, and the next call tries again.
        instance = settingsHelper;
        return settingsHelper;
    }

    /**
     * The W0_2.f branch is taken only for a string of exactly one character, mapped through its
     * first character; null, empty or longer strings fall back to Y0_2.UNINITIALIZED. Example: "1"
     * gives W0_2.f('1'), while "12" gives UNINITIALIZED.
     */
    public static SettingsHelper fromString(String str) {
        return new SettingsHelper(!TextUtils.isEmpty(str) && str.length() <= 1 ? W0_2.f(str.charAt(0)) : Y0_2.UNINITIALIZED);
    }

    /**
     * Wraps transform in an n0.b_2 with a null second argument and passes it, with the
     * continuation, to the delegate, which must be a k0.l_2; the delegate's result is returned as
     * is.
     */
    @Override
    public Object b(Rd.p_2 transform, Kd.c_2 continuation) {
        return ((k0.l_2) delegate).b(new n0.b_2(transform, null), continuation);
    }

    /**
     * Like b, requires delegate to be a k0.l_2, and returns its d field directly.
     */
    @Override
    public fe.b_2 c() {
        return ((k0.l_2) delegate).d;
    }

    /**
     * Membership follows the delegate map's comparator. With the case-insensitive TreeMap from
     * constructor kind 24, "Color" and "color" count as the same key.
     */
    @Override
    public boolean e(String key) {
        return ((TreeMap) delegate).containsKey(key);
    }

    /**
     * Does not touch delegate: it passes this object, the context, the capacity and the overflow
     * policy to fe.r_2.b, so the result is built around this object itself.
     */
    @Override
    public fe.b_2 f(Id.h_2 context, int capacity, ee.a_2 overflow) {
        return fe.r_2.b(this, context, capacity, overflow);
    }

    /**
     * Forwards collection to the static fe.p_2.j with the delegate as its receiver, so delegate
     * must be an fe.p_2.
     */
    @Override
    public Object i(fe.c_2 collector, Id.e_2 continuation) {
        return fe.p_2.j((fe.p_2) delegate, collector, continuation);
    }

    /**
     * A missing key and a key mapped to null both come back as the empty string, so callers cannot
     * tell them apart. With kind 24's map the lookup ignores case.
     */
    @Override
    public String j(String key) {
        String value = (String) ((TreeMap) delegate).get(key);
        return value == null ? "" : value;
    }

    // Extracts the data regions, corrects each block and decodes the resulting byte stream.
    public L6.e_2 decode(L6.b_2 bitArr) throws ChecksumException, FormatException {
        // multiCallback carries state between the steps below. third holds the matched version,
        // first the border-free mapping matrix, and second a new matrix of the same size that the
        // sweep reads as readMatrix before taking a codeword.
        MultiCallback multiCallback = new MultiCallback();
        int height = bitArr.b;
        // Height must be even and between 8 and 144 inclusive: 10 passes, while 7 (odd) or 146
        // (too large) throw FormatException before any bit is read.
        if (height < 8 || height > 144 || (height & 1) != 0) {
            throw FormatException.a();
        }
        int width = bitArr.a;
        // Only the width's parity is checked here. Its allowed values come from the version search
        // below, and a width that matches no entry ends in the FormatException after the loop.
        if ((width & 1) != 0) {
            throw FormatException.a();
        }
        P6.c_2[] versions = P6.c_2.h;
        // Scans the first 30 version entries for one whose b equals the height and whose c equals
        // the width. A match returns from inside the loop, so leaving the loop means nothing
        // matched.
        for (int versionIndex = 0; versionIndex < 30; versionIndex++) {
            P6.c_2 version = versions[versionIndex];
            if (version.b == height && version.c == width) {
                multiCallback.third = version;

                if (height != version.b) {
                    throw new IllegalArgumentException("Dimension of bitMatrix must match the version size");
                }
                // The symbol is split into regionsDown by regionsAcross regions of regionRows by
                // regionColumns. Integer division drops the border rows: if height were 10 and
                // regionRows 8, regionsDown would be 1 and the mapping matrix 8 rows tall.
                int regionRows = version.d;
                int regionsDown = version.b / regionRows;
                int regionColumns = version.e;
                int regionsAcross = version.c / regionColumns;
                // The constructor takes width first and height second, matching how a and b are
                // read back below as numColumns and numRows.
                L6.b_2 mappingMatrix = new L6.b_2(regionsAcross * regionColumns, regionsDown * regionRows);
                for (int regionRow = 0; regionRow < regionsDown; regionRow++) {
                    int rowOffset = regionRow * regionRows;
                    for (int regionColumn = 0; regionColumn < regionsAcross; regionColumn++) {
                        int columnOffset = regionColumn * regionColumns;
                        for (int y = 0; y < regionRows; y++) {
                            // Each source region spans regionRows+2 rows and skips one row before
                            // its data, so source row 1+y of region 0 feeds mapping row y. Columns
                            // follow the same pattern with regionColumns+2.
                            int readRow = (regionRows + 2) * regionRow + 1 + y;
                            int writeRow = rowOffset + y;
                            for (int x = 0; x < regionColumns; x++) {
                                // Only positions where the source test is true are copied across;
                                // all other mapping positions keep whatever the new matrix holds.
                                if (bitArr.b((regionColumns + 2) * regionColumn + 1 + x, readRow)) {
                                    mappingMatrix.f(columnOffset + x, writeRow);
                                }
                            }
                        }
                    }
                }

                multiCallback.first = mappingMatrix;
                multiCallback.second = new L6.b_2(mappingMatrix.a, mappingMatrix.b);
                P6.c_2 parsedVersion = (P6.c_2) multiCallback.third;
                // totalCodewords sizes the buffer and is also the exact count the placement walk
                // must reach, which is checked after the loop.
                int totalCodewords = parsedVersion.g;
                byte[] codewords = new byte[totalCodewords];
                L6.b_2 matrix = (L6.b_2) multiCallback.first;
                int numRows = matrix.b;
                boolean corner1Read = false;
                boolean corner2Read = false;
                boolean corner3Read = false;
                boolean corner4Read = false;
                int column = 0;
                int resultOffset = 0;
                // The walk starts at row 4, column 0, and moves along diagonals. Each branch below
                // stores its codewords at resultOffset and advances it.
                int row = 4;
                int numColumns;
                do {
                    numColumns = matrix.a;
                    // Each of the four corner branches fires at most once, guarded by its flag,
                    // when the walk reaches a set position and the column count meets that
                    // branch's condition. Each builds one byte from eight chosen positions, first
                    // read as the highest bit, then moves the walk two rows up and two columns
                    // right.
                    if (row == numRows && column == 0 && !corner1Read) {
                        int lastRow = numRows - 1;
                        int lastColumn = numColumns - 1;
                        // Worked value: if only the first and the last of the eight reads are set,
                        // value ends as 10000001 in binary, which is 129 and is stored as the byte
                        // -127.
                        int value = multiCallback.checkPixel(lastRow, 0, numRows, numColumns) ? 1 : 0;
                        value <<= 1;
                        if (multiCallback.checkPixel(lastRow, 1, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(lastRow, 2, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(0, numColumns - 2, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(0, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(1, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(2, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(3, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        codewords[resultOffset] = (byte) value;
                        resultOffset++;
                        row -= 2;
                        column += 2;
                        corner1Read = true;
                    } else if (row == numRows - 2 && column == 0 && (numColumns & 3) != 0 && !corner2Read) {
                        int value = multiCallback.checkPixel(numRows - 3, 0, numRows, numColumns) ? 1 : 0;
                        value <<= 1;
                        if (multiCallback.checkPixel(numRows - 2, 0, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(numRows - 1, 0, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(0, numColumns - 4, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(0, numColumns - 3, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(0, numColumns - 2, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        int lastColumn = numColumns - 1;
                        if (multiCallback.checkPixel(0, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(1, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        codewords[resultOffset] = (byte) value;
                        resultOffset++;
                        row -= 2;
                        column += 2;
                        corner2Read = true;
                    } else if (row == numRows + 4 && column == 2 && (numColumns & 7) == 0 && !corner3Read) {
                        int lastRow = numRows - 1;
                        int lastColumn = numColumns - 1;
                        int value = multiCallback.checkPixel(lastRow, 0, numRows, numColumns) ? 1 : 0;
                        value <<= 1;
                        if (multiCallback.checkPixel(lastRow, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(0, numColumns - 3, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(0, numColumns - 2, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(0, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(1, numColumns - 3, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(1, numColumns - 2, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(1, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        codewords[resultOffset] = (byte) value;
                        resultOffset++;
                        row -= 2;
                        column += 2;
                        corner3Read = true;
                    } else if (row == numRows - 2 && column == 0 && (numColumns & 7) == 4 && !corner4Read) {
                        int value = multiCallback.checkPixel(numRows - 3, 0, numRows, numColumns) ? 1 : 0;
                        value <<= 1;
                        if (multiCallback.checkPixel(numRows - 2, 0, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(numRows - 1, 0, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(0, numColumns - 2, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        int lastColumn = numColumns - 1;
                        if (multiCallback.checkPixel(0, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(1, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(2, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        value <<= 1;
                        if (multiCallback.checkPixel(3, lastColumn, numRows, numColumns)) {
                            value |= 1;
                        }
                        codewords[resultOffset] = (byte) value;
                        resultOffset++;
                        row -= 2;
                        column += 2;
                        corner4Read = true;
                    } else {
                        // Sweep up and to the right, then down and to the left.
                        L6.b_2 readMatrix;
                        // Up-right sweep. A codeword is read only when the position lies inside
                        // the grid and readMatrix reports it as not set, so the walk may start
                        // below the last row or left of column 0 and step over those positions
                        // without reading.
                        while (true) {
                            readMatrix = (L6.b_2) multiCallback.second;
                            if (row < numRows && column >= 0 && !readMatrix.b(column, row)) {
                                codewords[resultOffset] = (byte) multiCallback.neighborMask(row, column, numRows, numColumns);
                                resultOffset++;
                            }
                            int nextRow = row - 2;
                            int nextColumn = column + 2;
                            // Stops before the next step would leave the top or the right edge.
                            if (nextRow < 0 || nextColumn >= numColumns) {
                                break;
                            }
                            row = nextRow;
                            column = nextColumn;
                        }
                        // The turn moves the walk one row up and five columns right for the
                        // down-left sweep. Example in a grid wider than 9 columns: starting at
                        // (4,0), the up sweep visits (4,2)… more exactly (4,0), (2,2) and (0,4),
                        // then stops because row -2 is outside, and the turn lands on (-1,9).
                        row--;
                        column += 5;
                        while (true) {
                            // Down-left sweep, mirroring the first: positions above row 0 or right
                            // of the last column are stepped over without reading.
                            if (row >= 0 && column < numColumns && !readMatrix.b(column, row)) {
                                codewords[resultOffset] = (byte) multiCallback.neighborMask(row, column, numRows, numColumns);
                                resultOffset++;
                            }
                            int nextRow = row + 2;
                            int nextColumn = column - 2;
                            if (nextRow >= numRows || nextColumn < 0) {
                                break;
                            }
                            row = nextRow;
                            column = nextColumn;
                        }
                        // The second turn moves five rows down and one column left, ready for the
                        // next up-right sweep.
                        row += 5;
                        column--;
                    }
                } while (row < numRows || column < numColumns);
                // Fewer codewords than the version requires means the matrix was not read as that
                // version expects, so decoding stops with FormatException.
                if (resultOffset != parsedVersion.g) {
                    throw FormatException.a();
                }

                P6.c_2.b_2 ecBlocks = parsedVersion.f;
                // ecCodewords is the error-correction count shared by every block. Each ecBlock
                // entry adds a of blocks holding b data codewords each, so groups of 1 and 2
                // blocks give totalBlocks 3, created group by group in array order.
                int ecCodewords = ecBlocks.a;
                P6.c_2.a_2[] ecBlockArray = ecBlocks.b;
                int totalBlocks = 0;
                for (P6.c_2.a_2 ecBlock : ecBlockArray) {
                    totalBlocks += ecBlock.a;
                }
                P6.a_2[] dataBlocks = new P6.a_2[totalBlocks];
                int blockCount = 0;
                for (P6.c_2.a_2 ecBlock : ecBlockArray) {
                    int created = 0;
                    while (created < ecBlock.a) {
                        int dataCodewords = ecBlock.b;
                        dataBlocks[blockCount] = new P6.a_2(dataCodewords, new byte[ecCodewords + dataCodewords]);
                        created++;
                        blockCount++;
                    }
                }
                // Lengths are taken from block 0. longerBlocksTotal is its data count, and
                // shorterBlocksData is one less: the data length every block reaches before the
                // final data round.
                int longerBlocksTotal = dataBlocks[0].b.length - ecCodewords;
                int shorterBlocksData = longerBlocksTotal - 1;

                int rawOffset = 0;
                // Codewords are interleaved, so round i gives one codeword to each block in turn.
                // With 3 blocks, codewords 0, 1 and 2 go to position 0 of blocks 0, 1 and 2, and
                // codeword 3 goes to position 1 of block 0.
                for (int i = 0; i < shorterBlocksData; i++) {
                    for (int j = 0; j < blockCount; j++) {
                        dataBlocks[j].b[i] = codewords[rawOffset];
                        rawOffset++;
                    }
                }

                // When parsedVersion.a is 24, only the first 8 blocks take the final data
                // codeword; for every other version, all blocks take one.
                boolean specialVersion = parsedVersion.a == 24;
                int longerBlocks = specialVersion ? 8 : blockCount;
                for (int j = 0; j < longerBlocks; j++) {
                    dataBlocks[j].b[shorterBlocksData] = codewords[rawOffset];
                    rawOffset++;
                }
                int blockLength = dataBlocks[0].b.length;
                // Error-correction codewords fill the rest of each block round by round. With a
                // equal to 24, each round starts at block 8 and wraps around, and blocks past
                // index 7 write one position earlier because they took one data codeword fewer.
                // With 10 blocks, j = 0 writes block 8 and j = 2 writes block 0.
                for (int i = longerBlocksTotal; i < blockLength; i++) {
                    for (int j = 0; j < blockCount; j++) {
                        int targetBlock = specialVersion ? (j + 8) % blockCount : j;
                        int targetIndex = specialVersion && targetBlock > 7 ? i - 1 : i;
                        dataBlocks[targetBlock].b[targetIndex] = codewords[rawOffset];
                        rawOffset++;
                    }
                }
                // Every codeword must be placed exactly once. A leftover count here throws
                // IllegalArgumentException instead of FormatException.
                if (rawOffset != totalCodewords) {
                    throw new IllegalArgumentException();
                }
                // The result holds only data codewords, summed over all blocks; the
                // error-correction codewords are used for correction and then left out.
                int totalDataBytes = 0;
                for (int blockIndex = 0; blockIndex < totalBlocks; blockIndex++) {
                    totalDataBytes += dataBlocks[blockIndex].a;
                }
                byte[] resultBytes = new byte[totalDataBytes];
                for (int blockIndex = 0; blockIndex < totalBlocks; blockIndex++) {
                    P6.a_2 dataBlock = dataBlocks[blockIndex];
                    byte[] blockBytes = dataBlock.b;
                    int dataCount = dataBlock.a;
                    int byteCount = blockBytes.length;
                    int[] blockInts = new int[byteCount];
                    for (int k = 0; k < byteCount; k++) {
                        // Bytes are widened to the range 0 to 255 before correction, because Java
                        // bytes are signed: the byte -1 becomes 255.
                        blockInts[k] = blockBytes[k] & 255;
                    }
                    // The delegate, which the constructor's default kind builds as a B6.a_2,
                    // receives blockInts and the count of error-correction codewords. The data
                    // codewords are read back from blockInts afterwards, so the call is expected
                    // to update it in place. A ReedSolomonException becomes ChecksumException.
                    try {
                        ((B6.a_2) delegate).t(blockInts, blockBytes.length - dataCount);
                    } catch (ReedSolomonException e) {
                        throw ChecksumException.a();
                    }
                    for (int k = 0; k < dataCount; k++) {
                        blockBytes[k] = (byte) blockInts[k];
                    }
                    for (int k = 0; k < dataCount; k++) {
                        // Data bytes are interleaved again in the output: byte k of block b lands
                        // at index k*totalBlocks+b. With 2 blocks, block 1's byte 0 goes to index
                        // 1 and its byte 1 to index 3.
                        resultBytes[(k * totalBlocks) + blockIndex] = blockBytes[k];
                    }
                }

                L6.c_2 bitSource = new L6.c_2(resultBytes);
                // sb collects the decoded text, sb2 a trailer appended after all modes, and
                // arrayList the raw bytes of each base-256 segment.
                StringBuilder sb = new StringBuilder(100);
                StringBuilder sb2 = new StringBuilder(0);
                ArrayList arrayList = new ArrayList(1);
                // Decoding starts in ASCII mode and returns to it after every other mode's
                // segment.
                P6.b_2.b_3 mode = P6.b_2.b_3.ASCII_ENCODE;

                // Each pass decodes in the current mode until that mode hands over. The outer loop
                // ends on PAD_ENCODE or when bitSource.a() is no longer positive.
                modes:
                do {
                    if (mode == P6.b_2.b_3.ASCII_ENCODE) {
                        boolean upperShift = false;
                        do {
                            int oneByte = bitSource.b(8);
                            // A codeword of 0 is rejected in this mode.
                            if (oneByte == 0) {
                                throw FormatException.a();
                            }
                            // Values 1 to 128 become the character value-1, or value+127 after an
                            // upper shift: 66 gives 'A' (65), or 193 when shifted.
                            if (oneByte <= 128) {
                                if (upperShift) {
                                    oneByte += 128;
                                }
                                oneByte--;
                                sb.append((char) oneByte);
                                mode = P6.b_2.b_3.ASCII_ENCODE;
                                // Continuing the outer loop re-tests its condition, so decoding
                                // can stop right after this character. A new pass also starts with
                                // upperShift false, so a shift applies to one character only.
                                continue modes;
                            }
                            // 129 switches to PAD_ENCODE, which ends the outer loop.
                            if (oneByte == 129) {
                                mode = P6.b_2.b_3.PAD_ENCODE;
                                continue modes;
                            }
                            // Values 130 to 229 encode two digits as value-130, with a leading
                            // zero below 10: 135 gives "05" and 229 gives "99".
                            if (oneByte <= 229) {
                                int digits = oneByte - 130;
                                if (digits < 10) {
                                    sb.append('0');
                                }
                                sb.append(digits);
                            } else {
                                // 230, 231, 238, 239 and 240 switch modes; 235 shifts the next
                                // character; 233, 234 and 241 are skipped; 232 appends character
                                // 29. Any other value fails unless it is 254 and bitSource.a() is
                                // 0 after reading it.
                                switch (oneByte) {
                                    case 230:
                                        mode = P6.b_2.b_3.C40_ENCODE;
                                        continue modes;
                                    case 231:
                                        mode = P6.b_2.b_3.BASE256_ENCODE;
                                        continue modes;
                                    case 232:
                                        sb.append('\u001d');
                                        break;
                                    case 233:
                                    case 234:
                                    case 241:
                                        break;
                                    case 235:
                                        upperShift = true;
                                        break;
                                    case 236:
                                        sb.append("");
                                        sb2.insert(0, "");
                                        break;
                                    case 237:
                                        sb.append("");
                                        sb2.insert(0, "");
                                        break;
                                    case 238:
                                        mode = P6.b_2.b_3.ANSIX12_ENCODE;
                                        continue modes;
                                    case 239:
                                        mode = P6.b_2.b_3.TEXT_ENCODE;
                                        continue modes;
                                    case 240:
                                        mode = P6.b_2.b_3.EDIFACT_ENCODE;
                                        continue modes;
                                    default:
                                        if (oneByte != 254 || bitSource.a() != 0) {
                                            throw FormatException.a();
                                        }
                                        break;
                                }
                            }
                        } while (bitSource.a() > 0);
                        mode = P6.b_2.b_3.ASCII_ENCODE;
                    } else {
                        int ordinal = mode.ordinal();
                        modeSwitch:
                        switch (ordinal) {
                            // Each pair of bytes unpacks through P6.b_2.a into three values.
                            // Values 0 to 2 set a shift that applies to the next value only, 3 to
                            // 39 index table a, and 40 or more fail. A first byte of 254, or
                            // bitSource.a() equal to 8, ends the segment before a pair is read.
                            case 2: {
                                int[] cValues = new int[3];
                                boolean upperShift = false;
                                int shift = 0;
                                do {
                                    if (bitSource.a() == 8) {
                                        break;
                                    }
                                    int firstByte = bitSource.b(8);
                                    if (firstByte == 254) {
                                        break;
                                    }
                                    P6.b_2.a(firstByte, bitSource.b(8), cValues);
                                    for (int k = 0; k < 3; k++) {
                                        int cValue = cValues[k];
                                        if (shift != 0) {
                                            if (shift == 1) {
                                                if (upperShift) {
                                                    sb.append((char) (cValue + 128));
                                                    upperShift = false;
                                                } else {
                                                    sb.append((char) cValue);
                                                }
                                            } else if (shift == 2) {
                                                // Under shift 2, values below 27 index table b, 27
                                                // appends character 29, 30 shifts the next character
                                                // up by 128, and any other value fails.
                                                if (cValue < 27) {
                                                    char c = P6.b_2.b[cValue];
                                                    if (upperShift) {
                                                        sb.append((char) (c + 128));
                                                        upperShift = false;
                                                    } else {
                                                        sb.append(c);
                                                    }
                                                } else if (cValue == 27) {
                                                    sb.append('\u001d');
                                                } else if (cValue == 30) {
                                                    upperShift = true;
                                                } else {
                                                    throw FormatException.a();
                                                }
                                            } else if (shift == 3) {
                                                // Under shift 3 the value is offset by 96, or by 224
                                                // after an upper shift: 1 gives 'a' (97).
                                                if (upperShift) {
                                                    sb.append((char) (cValue + 224));
                                                    upperShift = false;
                                                } else {
                                                    sb.append((char) (cValue + 96));
                                                }
                                            } else {
                                                throw FormatException.a();
                                            }
                                            shift = 0;
                                        } else if (cValue < 3) {
                                            shift = cValue + 1;
                                        } else if (cValue < 40) {
                                            char c = P6.b_2.a[cValue];
                                            if (upperShift) {
                                                sb.append((char) (c + 128));
                                                upperShift = false;
                                            } else {
                                                sb.append(c);
                                            }
                                        } else {
                                            throw FormatException.a();
                                        }
                                    }
                                } while (bitSource.a() > 0);
                                break;
                            }
                            // Same pair unpacking and shift rules as the previous case, but
                            // reading tables c, d and e. Under shift 3 only values below 32 are
                            // accepted.
                            case 3: {
                                int[] cValues = new int[3];
                                boolean upperShift = false;
                                int shift = 0;
                                do {
                                    if (bitSource.a() == 8) {
                                        break;
                                    }
                                    int firstByte = bitSource.b(8);
                                    if (firstByte == 254) {
                                        break;
                                    }
                                    P6.b_2.a(firstByte, bitSource.b(8), cValues);
                                    for (int k = 0; k < 3; k++) {
                                        int cValue = cValues[k];
                                        if (shift != 0) {
                                            if (shift == 1) {
                                                if (upperShift) {
                                                    sb.append((char) (cValue + 128));
                                                    upperShift = false;
                                                } else {
                                                    sb.append((char) cValue);
                                                }
                                            } else if (shift == 2) {
                                                if (cValue < 27) {
                                                    char c = P6.b_2.d[cValue];
                                                    if (upperShift) {
                                                        sb.append((char) (c + 128));
                                                        upperShift = false;
                                                    } else {
                                                        sb.append(c);
                                                    }
                                                } else if (cValue == 27) {
                                                    sb.append('\u001d');
                                                } else if (cValue == 30) {
                                                    upperShift = true;
                                                } else {
                                                    throw FormatException.a();
                                                }
                                            } else if (shift == 3) {
                                                if (cValue >= 32) {
                                                    throw FormatException.a();
                                                }
                                                char c = P6.b_2.e[cValue];
                                                if (upperShift) {
                                                    sb.append((char) (c + 128));
                                                    upperShift = false;
                                                } else {
                                                    sb.append(c);
                                                }
                                            } else {
                                                throw FormatException.a();
                                            }
                                            shift = 0;
                                        } else if (cValue < 3) {
                                            shift = cValue + 1;
                                        } else if (cValue < 40) {
                                            char c = P6.b_2.c[cValue];
                                            if (upperShift) {
                                                sb.append((char) (c + 128));
                                                upperShift = false;
                                            } else {
                                                sb.append(c);
                                            }
                                        } else {
                                            throw FormatException.a();
                                        }
                                    }
                                } while (bitSource.a() > 0);
                                break;
                            }
                            // Three values per byte pair map directly, with no shifts: 0 to 3 give
                            // the four fixed characters, 4 to 13 add 44 and 14 to 39 add 51. So 4
                            // gives '0' and 14 gives 'A'.
                            case 4: {
                                int[] cValues = new int[3];
                                do {
                                    if (bitSource.a() == 8) {
                                        break;
                                    }
                                    int firstByte = bitSource.b(8);
                                    if (firstByte == 254) {
                                        break;
                                    }
                                    P6.b_2.a(firstByte, bitSource.b(8), cValues);
                                    for (int k = 0; k < 3; k++) {
                                        int cValue = cValues[k];
                                        if (cValue == 0) {
                                            sb.append('\r');
                                        } else if (cValue == 1) {
                                            sb.append('*');
                                        } else if (cValue == 2) {
                                            sb.append('>');
                                        } else if (cValue == 3) {
                                            sb.append(' ');
                                        } else if (cValue < 14) {
                                            sb.append((char) (cValue + 44));
                                        } else if (cValue < 40) {
                                            sb.append((char) (cValue + 51));
                                        } else {
                                            throw FormatException.a();
                                        }
                                    }
                                } while (bitSource.a() > 0);
                                break;
                            }
                            // Reads four 6-bit values per round while bitSource.a() exceeds 16.
                            // Value 31 ends the segment. A value without bit 32 gets bit 64 added:
                            // 1 becomes 65 ('A'), while 33 stays as '!'.
                            case 5:
                                while (bitSource.a() > 16) {
                                    for (int k = 0; k < 4; k++) {
                                        int edifactValue = bitSource.b(6);
                                        if (edifactValue == 31) {
                                            // Skip the remaining bits of the current byte.
                                            int bitsLeft = 8 - bitSource.c;
                                            if (bitsLeft != 8) {
                                                bitSource.b(bitsLeft);
                                            }
                                            break modeSwitch;
                                        }
                                        if ((edifactValue & 32) == 0) {
                                            edifactValue |= 64;
                                        }
                                        sb.append((char) edifactValue);
                                    }
                                    if (bitSource.a() <= 0) {
                                        break;
                                    }
                                }
                                break;
                            // The length byte and each data byte are unmasked by P6.b_2.b using a
                            // position counted from bitSource.b. A length of 0 means the segment
                            // runs to the end of the available bits. A length of 250 or more reads
                            // a second byte: 251 followed by an unmasked 10 gives (251-249)*250+10
                            // = 510.
                            case 6: {
                                int codewordPosition = bitSource.b;
                                int firstByte = bitSource.b(8);
                                int position = codewordPosition + 2;
                                int count = P6.b_2.b(firstByte, codewordPosition + 1);
                                if (count == 0) {
                                    count = bitSource.a() / 8;
                                } else if (count >= 250) {
                                    count -= 249;
                                    int secondByte = bitSource.b(8);
                                    codewordPosition += 3;
                                    count = count * 250 + P6.b_2.b(secondByte, position);
                                    position = codewordPosition;
                                }
                                // A negative count is rejected, and each byte then needs at least
                                // 8 more bits, otherwise decoding stops with FormatException.
                                if (count < 0) {
                                    throw FormatException.a();
                                }
                                byte[] segment = new byte[count];
                                for (int k = 0; k < count; k++) {
                                    if (bitSource.a() < 8) {
                                        throw FormatException.a();
                                    }
                                    segment[k] = (byte) P6.b_2.b(bitSource.b(8), position);
                                    position++;
                                }
                                // The raw segment is kept in arrayList. It is also appended to the
                                // text as ISO-8859-1, where bytes 0 to 255 map one to one onto
                                // characters.
                                arrayList.add(segment);
                                try {
                                    sb.append(new String(segment, "ISO8859_1"));
                                } catch (UnsupportedEncodingException e) {
                                    throw new IllegalStateException("Platform does not support required encoding: ".concat(String.valueOf(e)));
                                }
                                break;
                            }
                            default:
                                throw FormatException.a();
                        }
                        // After any non-ASCII segment, decoding goes back to ASCII mode for the
                        // next pass.
                        mode = P6.b_2.b_3.ASCII_ENCODE;
                    }
                } while (mode != P6.b_2.b_3.PAD_ENCODE && bitSource.a() > 0);
                // The trailer goes after all decoded text, whatever mode produced it.
                if (sb2.length() > 0) {
                    sb.append((CharSequence) sb2);
                }
                String string = sb.toString();
                // An empty segment list is returned as null, so callers get null rather than an
                // empty list when no base-256 data was decoded.
                if (arrayList.isEmpty()) {
                    arrayList = null;
                }
                return new L6.e_2(resultBytes, string, arrayList, null);
            }
        }
        // Reached when no version entry matched the height and width.
        throw FormatException.a();
    }

    @Override
    public void onFailure(Exception exc) {
        // Only network failures reschedule; any other exception is ignored here.
        if (exc instanceof FirebaseNetworkException) {
            f4.a_2 logger = G5.q_2.e;
            logger.e("Failure to refresh token; scheduling refresh after failure");
            G5.q_2 refresher = (G5.q_2) ((G5.p_2) delegate).c;
            int delaySeconds = (int) refresher.b;
            // The delay doubles through 30, 60, 120, 240 and 480 to 960, then stays at 960; any
            // other stored value restarts at 30. Examples: 480 becomes 960, 960 stays 960, 0
            // becomes 30.
            refresher.b = delaySeconds != 30 && delaySeconds != 60 && delaySeconds != 120 && delaySeconds != 240 && delaySeconds != 480
                    ? (delaySeconds != 960 ? 30L : 960L)
                    : 2L * refresher.b;
            long currentTimeMillis = System.currentTimeMillis();
            // a is the absolute time of the next refresh in milliseconds and b the delay in
            // seconds. postDelayed uses the same b*1000, so the logged time and the posted delay
            // agree.
            refresher.a = refresher.b * 1000L + currentTimeMillis;
            logger.e(S0.l_2.i(refresher.a, "Scheduling refresh for "));
            refresher.c.postDelayed(refresher.d, refresher.b * 1000L);
        }
    }

    /**
     * With kind 24's map, keys that differ only in case overwrite each other: put2("A","1")
     * followed by put2("a","2") leaves a single entry whose value is "2".
     */
    public void put2(String key, String value) {
        ((TreeMap) delegate).put(key, value);
    }

    /**
     * Returns null when the settings file is missing or cannot be read or parsed. Exceptions are
     * logged rather than thrown. The debug and verbose messages are emitted only when those log
     * levels are enabled for the tag.
     */
    public JSONObject readCachedSettings() {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }
        FileInputStream fileInputStream = null;
        JSONObject settingsJson = null;
        try {
            File file = (File) delegate;
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                settingsJson = new JSONObject(N5.g_2.i(fileInputStream));
            } else if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
            }
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
        } finally {
            // Runs whether or not the file existed, so N5.g_2.b may receive a null stream.
            N5.g_2.b(fileInputStream, "Error while closing settings cache file.");
        }
        return settingsJson;
    }

    /**
     * Builds from the delegate URI. A successful task sets the fragment from the token result's
     * b() even when a() reports an error, which is only logged. A failed task is logged and the
     * URI is rebuilt without a new fragment.
     */
    @Override
    public Object then(Task task) {
        J_2 recaptchaState = RecaptchaActivity.c;
        Uri.Builder uriBuilder = ((Uri) delegate).buildUpon();
        if (task.isSuccessful()) {
            D5.a_2 tokenResult = (D5.a_2) task.getResult();
            if (tokenResult.a() != null) {
                Log.w("RecaptchaActivity", "Error getting App Check token; using placeholder token instead. Error: ".concat(String.valueOf(tokenResult.a())));
            }
            uriBuilder.fragment("" + tokenResult.b());
        } else {
            Log.e("RecaptchaActivity", "Unexpected error getting App Check token: " + task.getException().getMessage());
        }
        return uriBuilder.build();
    }

    /**
     * Holds both this object's monitor and the storage's own lock, so the clear cannot overlap
     * other code that takes storage.a. The unlock sits in finally, so an exception still releases
     * the lock.
     */
    public synchronized void clearPreferences() {
        b_2 storage = (b_2) delegate;
        ReentrantLock reentrantLock = storage.a;
        reentrantLock.lock();
        try {
            storage.b.edit().clear().apply();
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Unwraps the provider held in delegate and refuses a null result, as the exception message
     * states for methods not marked nullable.
     */
    @Override
    public Object zza() {
        k5.g_2 provided = (k5.g_2) ((l5.c_2) delegate).zza();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public SettingsHelperLibraryCases(int i) {
        // Kinds 13, 21 and 24 get their own delegates. Every other value, including 0 and
        // negatives, builds the B6.a_2 that decode's error correction casts to.
        switch (i) {
            case 13:
                delegate = Z6.a_2.e;
                break;
            case 21: {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 the handler comes from W.h_2.a_2.a. Earlier versions reach the
                // three-argument Handler constructor by reflection, passing TRUE for its boolean.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = W.h_2.a_2.a(mainLooper);
                } else {
                    try {
                        handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e2) {
                        Throwable cause = e2.getCause();
                        if (cause instanceof RuntimeException) {
                            throw ((RuntimeException) cause);
                        }
                        if (cause instanceof Error) {
                            throw ((Error) cause);
                        }
                        throw new RuntimeException(cause);
                    }
                }
                delegate = handler;
                break;
            }
            case 24:
                // The case-insensitive order is what makes e, j and put2 treat keys without regard
                // to case.
                delegate = new TreeMap(String.CASE_INSENSITIVE_ORDER);
                break;
            default:
                delegate = new B6.a_2(N6.a_2.m, 4);
                break;
        }
    }

    @Override
    public Task then(Object obj) {
        // Null settings end the chain with a task already completed with null. Otherwise the
        // returned task finishes when both controller tasks passed to Tasks.whenAll finish, and
        // fails if either fails.
        if (((V5.c_2) obj) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return Tasks.forResult(null);
        }
        N5.o_2 controller = ((N5.m_2) delegate).e;
        return Tasks.whenAll(N5.o_2.a(controller), controller.m.e(null, controller.e.a));
    }

}
