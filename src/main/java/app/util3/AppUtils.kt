/*
 * Static helpers for cleaning numeric text, checking runtime permissions, percent-encoding strings
 * and capitalizing words. Each function works only on its arguments, except two cases: the
 * permission checks ask the platform about the given activity, and capitalizeWords uses the
 * default locale.
 */
package app.util3

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat.checkSelfPermission
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity
import app.base.BaseActivity
import java.util.Locale
import java.util.regex.Pattern

object AppUtils {
    const val ZERO = 0

    /**
     * Keeps only digits and dots, so "12.5 kg" gives "12.5" and "abc" gives "0". Null, empty, a
     * lone dot or "0." all become "0". Dots are not counted, so "1.2.3" comes back unchanged.
     */
    @JvmStatic fun toDecimalString(inputStringParam: String?): String {
        if (inputStringParam.isNullOrEmpty()) return "0"
        // NA in any case is passed through as given rather than stripped to "0".
        if(inputStringParam.equals("NA",ignoreCase = true))return inputStringParam
        val p = Pattern.compile("[^0-9.]")
        val m = p.matcher(inputStringParam)
        val inputString = m.replaceAll("")
        if (inputString.isEmpty()) return "0"
        if (inputString == ".") return "0"
        if (inputString == "0.") return "0"
        return inputString
    }

    /**
     * Keeps only digits and minus signs, so the dot is dropped as well: "-12.5" gives "-125", and
     * null, empty or "abc" give "0".
     */
    @JvmStatic fun toSignedIntegerString(inputStringParam: String?): String {
        if (inputStringParam.isNullOrEmpty()) return "0"
        val p = Pattern.compile("[^0-9-]")
        val m = p.matcher(inputStringParam)
        val inputString = m.replaceAll("")
        if (inputString.isEmpty()) return "0"
        if (inputString == ".") return "0"
        if (inputString == "0.") return "0"
        return inputString
    }

    /**
     * True only when both BLUETOOTH_SCAN and BLUETOOTH_CONNECT are granted.
     */
    @JvmStatic fun hasBluetoothPermissions(
        activity: BluetoothScannerActivity
    ) =
        checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                &&
                checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED

    /**
     * Needs both fine and coarse location granted; coarse alone gives false.
     */
    @JvmStatic fun hasLocationPermissions(
        c: BaseActivity
    ) = checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Percent-encodes the UTF-8 bytes of input: ASCII letters, digits and - _ . ~ stay as they
     * are, and every other byte becomes %XX in uppercase hex, so "a b" gives "a%20b" and "é" gives
     * "%C3%A9".
     */
    @JvmStatic fun urlEncode(input: String): String {
        val bytes = input.toByteArray(Charsets.UTF_8)
        val sb = StringBuilder("")
        var i = 0
        for (b in bytes) {
            if (i++ > 1) sb.append("")
            val ch = Char(b.toUShort())
            // only ASCII bytes may stay unescaped
            if (b >= 0 && (Character.isLetterOrDigit(ch) || ch == '-' || ch == '_' || ch == '.' || ch == '~')) {
                sb.append(ch)
            } else {
                sb.append(String.format("%%%02X", b))
            }
        }
        sb.append("")
        return sb.toString()
    }

    /**
     * Splits on single spaces, skips the empty pieces that repeated spaces leave, and rejoins the
     * words with one space. Each word gets its first letter upper-cased and the rest lower-cased
     * in the default locale, so "  hELLO  wORLD" gives "Hello World" and null gives "".
     */
    @JvmStatic fun capitalizeWords(s: String?): String {
        if(s==null)return ""
        val str = StringBuilder(s.length)
        val matcher =
            Pattern.compile(" ").matcher(s)
        var strArr: Array<String> =
            if (!matcher
                    .find()
            ) arrayOf( s.toString())
            else {
                val arrayList = ArrayList<String>(10)
                var i = 0
                do {
                    arrayList.add(s.subSequence(i, matcher.start()).toString())
                    i = matcher.end()
                } while (matcher.find())
                arrayList.add(s.subSequence(i, s.length).toString())
                arrayList.toTypedArray()
            }
        var action = 0
        for (str2 in strArr) {
            if (str2.isNotEmpty()) {
                // Only the first non-empty word goes in without a leading space.
                if (++action == 1) {
                    val substring3 = str2.substring(0, 1)

                    str.append(substring3.uppercase(Locale.getDefault()))
                    val substring4 = str2.substring(1)

                    str.append(substring4.lowercase(Locale.getDefault()))
                } else {
                    str.append(" ")
                    val substring3 = str2.substring(0, 1)

                    str.append(substring3.uppercase(Locale.getDefault()))
                    val substring4 = str2.substring(1)
                    str.append(substring4.lowercase(Locale.getDefault()))
                }
            }
        }
        return str.toString()
    }

    /** The digits of s in order ("12345 67890" gives "1234567890"); null gives "". */
    @JvmStatic fun extractDigits(s: String?): String = s.orEmpty().filter { it.isDigit() }
}
