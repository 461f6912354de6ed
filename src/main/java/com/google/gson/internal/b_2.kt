/*
 * Holds a class whose instances build empty sorted collections chosen by a kind code, plus a
 * companion object of static helpers. The helpers turn numeric strings and doubles into display
 * text, with a currency symbol that getCurrencySymbol reads from the session's current currency.
 * They write optional fields into an Android Parcel; each field starts with an int carrying its
 * index and either a 16-bit size or a marker followed by a length that is patched in afterwards.
 * They also check arguments, indices and state by throwing, and bring a Task and a channel into
 * coroutines. Each beginHeader must be closed by an endHeader on the same parcel, given the
 * position it returned, after the field's data is written.
 */
package com.google.gson.internal

import app.cache.DispatchHolder
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import functions.Function2
import net.rentarex.allViews
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import app.coroutines.CoroutineResultHelper
import app.coroutines.FailureResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.common.base.Strings
import com.google.android.gms.tasks.Task
import com.evravan.jewelflowpro.R
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import app.coroutines.ThrowingCollector
import ui.ViewDisposableTags
import app.coroutines.ResumableContext
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentSkipListMap
import kotlinx.coroutines.suspendCancellableCoroutine
import app.data.ValueSupplier
import com.google.android.gms.tasks.TaskExecutors
import androidx.appcompat.content.res.AppCompatResources
import app.analytics.AnalyticsEvent
import app.strings.ParamsBuilder
import model.PriceModel
import model.PriceSource
import app.util3.AppSession
import app.util3.AppUtils

/**
 * The kind is fixed when the object is created, and each construct call returns a new empty
 * collection chosen by it.
 */
class b_2(@JvmField val kind: Int) : ObjectConstructor<Any>, ValueSupplier {
    fun a(fragment: androidx.fragment.app.FragmentActivity) {}
    /**
     * Kind 0 gives a sorted set and 1 a concurrent sorted map. Any other value gives a LinkedTreeMap.
     */
    override fun construct(): Any = when (kind) {
        0 -> TreeSet<Any>()
        1 -> ConcurrentSkipListMap<Any, Any>()
        else -> LinkedTreeMap<Any, Any>()
    }

    companion object {
        const val DEFAULT_KIND = 0
        const val DEFAULT_INDEX = 0
        const val DEFAULT_FLAGS = 0
        const val DEFAULT_MODE = 0

        @JvmField
        var instance: b_2? = null

        @JvmField
        var sharedInstance: b_2? = null

        @JvmStatic
        fun formatIndianInteger(amount: String?): String {
            // The try covers the conversion as well as the formatting, so a failure produces "-".
            return try {
                val `val` = AppUtils.toDecimalString(amount).toDouble()
                val formatter = DecimalFormat("#,##,##,##,###")
                formatter.format(Math.rint(`val`))
            } catch (e: Exception) {
                e.printStackTrace()
                "-"
            }
        }

        /**
         * Uses the same parse, rounding and pattern as formatIndianInteger, with the rupee sign
         * and a space in front. For 41.5 the number part is "42". A failure gives "-" with no
         * symbol.
         */
        @JvmStatic
        fun formatRupeeInteger(amount: String?): String {
            return try {
                val `val` = AppUtils.toDecimalString(amount).toDouble()
                val formatter = DecimalFormat("#,##,##,##,###")
                "\u20B9 " + formatter.format(Math.rint(`val`))
            } catch (e: Exception) {
                e.printStackTrace()
                "-"
            }
        }

        /**
         * Produces exactly the same output as formatIndianInteger for every input: same parse,
         * rounding, pattern and "-" on any exception.
         */
        @JvmStatic
        fun formatIndianIntegerSafe(amount: String?): String {
            return try {
                val `val` = AppUtils.toDecimalString(amount).toDouble()
                val formatter = DecimalFormat("#,##,##,##,###")
                formatter.format(Math.rint(`val`))
            } catch (e: Exception) {
                e.printStackTrace()
                "-"
            }
        }

        /**
         * Produces exactly the same output as formatRupeeInteger for every input.
         */
        @JvmStatic
        fun formatRupeeIntegerSafe(amount: String?): String {
            return try {
                val `val` = AppUtils.toDecimalString(amount).toDouble()
                val formatter = DecimalFormat("#,##,##,##,###")
                "\u20B9 " + formatter.format(Math.rint(`val`))
            } catch (e: Exception) {
                e.printStackTrace()
                "-"
            }
        }

        /**
         * Keeps up to two decimals instead of rounding to a whole number. The optional "#" digits
         * drop trailing zeros and DecimalFormat rounds half-even, so 3.0 gives "3" and 0.125 gives
         * "0.12".
         */
        @JvmStatic
        fun formatIndianDecimal(amount: String?): String {
            return try {
                val `val` = AppUtils.toDecimalString(amount).toDouble()
                val formatter = DecimalFormat("#,##,##,##,###.##")
                formatter.format(`val`)
            } catch (e: Exception) {
                e.printStackTrace()
                "-"
            }
        }

        /**
         * Two-decimal variant with the rupee sign and a space in front. Exceptions still give a
         * bare "-".
         */
        @JvmStatic
        fun formatRupeeDecimal(amount: String?): String {
            return try {
                val `val` = AppUtils.toDecimalString(amount).toDouble()
                val formatter = DecimalFormat("#,##,##,##,###.##")
                "\u20B9 " + formatter.format(`val`)
            } catch (e: Exception) {
                e.printStackTrace()
                "-"
            }
        }
        /**
         * Copies amount and currency from the source into a new PriceModel without converting
         * either.
         */
        @JvmStatic
        fun PriceSource.toPriceModel(): PriceModel {
            return PriceModel(this.amount, this.currency)
        }
        /**
         * Reads the symbol field of the session currency at currencyIndex, expects it in
         * language_country form, and asks java.util.Currency for that locale's symbol. A result
         * starting with "rs." in any case falls through to the rupee sign, and one starting with
         * "us$" is shortened to "$". A value without a second part after the split, or a country
         * Currency doesn't support, throws; the exception is printed and the rupee sign is
         * returned. When the stored value is null or empty, the symbol stays empty and the empty
         * string is returned.
         */
        @JvmStatic
        fun getCurrencySymbol(): String {
            try {
                var symbol = ""
                val mLocale = AppSession
                        .getInstance().currencies[AppSession.getInstance().currencyIndex]
                        .symbol
                if (mLocale != null) {
                    if (mLocale.isNotEmpty()) {
                        val localVal = mLocale.split("_".toRegex()).toTypedArray()
                        val c = Currency.getInstance(Locale(localVal[0], localVal[1]))
                        symbol = c.symbol
                    }
                }
                if (!symbol.startsWith("rs.", true)) {
                    return if (symbol.startsWith("us$", true)) "$" else symbol
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "\u20B9"
        }


        /**
         * Helper Function to get Drawable
         *
         * @return a Drawable
         */
        @JvmStatic
        fun loadDrawable(context: Context, drawableId: Int): Drawable? {
            return AppCompatResources.getDrawable(context, drawableId)
        }


        /**
         * check Mode For Catalogue
         *
         * @return true if mode is catalogue
         */
        @JvmStatic
        fun isCatalogueMode(mode: String): Boolean {
            // Comparison ignores case, so "My_Catalogue" also counts as catalogue mode.
            return mode.equals("my_catalogue", ignoreCase = true) ||
                    mode.equals("catalogue_filter", ignoreCase = true)
        }

        /**
         * True only for the named wishlist mode and its filter variant, compared ignoring case.
         */
        @JvmStatic
        fun isWishlistMode(mode: String): Boolean {
            return mode.equals("named_wishlist", ignoreCase = true) ||
                    mode.equals("named_wishlist_filter", ignoreCase = true)
        }


        /**
         * check Mode For Single Design Inventory
         *
         * @return true if mode is single design inventory
         */
        @JvmStatic
        fun isSingleDesignInventoryMode(mode: String): Boolean {
            return mode.equals("single_design_inventory", ignoreCase = true) ||
                    mode.equals("single_design_inventory_filter", ignoreCase = true)
        }


        /**
         * Checks whether the mode is none of the order, inventory, catalogue, search, wishlist or featured modes
         *
         * @return true if mode is none of those modes
         */
        @JvmStatic
        fun isOtherMode(mode: String): Boolean {
            // Compares ignoring case against the order, past-order, advance filter, featured and
            // online search names and their filter variants, plus every name accepted by the three
            // mode helpers above. Any string outside that set returns true.
            return !mode.equals("order", ignoreCase = true) &&
                    !mode.equals("order_filter", ignoreCase = true) &&
                    !mode.equals("client_past_order", ignoreCase = true) &&
                    !mode.equals("client_past_order_filter", ignoreCase = true) &&
                    !isSingleDesignInventoryMode(mode) &&
                    !isCatalogueMode(mode) &&
                    !mode.equals("advance_filter", ignoreCase = true) &&
                    !isWishlistMode(mode) &&
                    !mode.equals("featuredBased", ignoreCase = true) &&
                    !mode.equals("featuredBased_filter", ignoreCase = true) &&
                    !mode.equals("product_search_online", ignoreCase = true) &&
                    !mode.equals("product_search_online_filter", ignoreCase = true)

        }


        /**
         * Checks the length before BigDecimal parses, so strings over 10000 characters are refused
         * early. It then rejects scales whose magnitude reaches 10000 in either direction:
         * "1E-10000" has scale 10000 and "1E+10000" has scale -10000, so both throw. Malformed
         * text throws NumberFormatException from the BigDecimal constructor itself.
         */
        @JvmStatic
        @Throws(NumberFormatException::class)
        fun parseBigDecimalSafe(value: String): BigDecimal {
            checkNumberLength(value)
            val ret = BigDecimal(value)
            if (Math.abs(ret.scale().toLong()) >= 10000L) {
                throw NumberFormatException("Number has unsupported scale: $value")
            }
            return ret
        }

        /**
         * Sends the text as a plain-text ACTION_SEND intent wrapped in a chooser with no title.
         */
        @JvmStatic
        fun shareText(ctx: Context, text: String?) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.type = "text/plain"
            ctx.startActivity(Intent.createChooser(intent, null))

        }

        /**
         * Runs [block] on [receiver] without dispatching and completes [coroutine] with its result,
         * or returns the suspension marker if the block suspended or children are still running.
         */
        @JvmStatic
        fun startUndispatchedOrReturn(
            coroutine: ResumableContext,
            receiver: ResumableContext,
            block: Function2<ResumableContext, ResumableContext, Any?>
        ): Any? {
            // Exceptions from the block become a FailureResult, so they pass through
            // makeCompletingOnce like any other result instead of escaping at once.
            val result: Any? = try {
                block.invoke(receiver, coroutine)
            } catch (e: Throwable) {
                FailureResult(e, false)
            }
            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            // makeCompletingOnce decides the final state. Waiting for children means the caller
            // suspends. A FailureResult has its cause thrown. Any other state is unboxed into the
            // plain return value.
            val state = coroutine.makeCompletingOnce(result)
            if (state === CoroutineResultHelper.COMPLETING_WAITING_CHILDREN) {
                return COROUTINE_SUSPENDED
            }
            if (state is FailureResult) {
                throw state.cause
            }
            return CoroutineResultHelper.unboxState(state)
        }

        /**
         * Rethrows VirtualMachineError, ThreadDeath and LinkageError unchanged, and returns
         * normally for every other throwable. This lets callers catch Throwable broadly while
         * these still escape.
         */
        @JvmStatic
        fun rethrowIfFatal(fatalTest: Throwable) {
            if (fatalTest is VirtualMachineError) {
                throw fatalTest
            }
            if (fatalTest is ThreadDeath) {
                throw fatalTest
            }
            if (fatalTest is LinkageError) {
                throw fatalTest
            }
        }

        /**
         * require throws IllegalArgumentException with a message built only on failure.
         * checkPositive(0, "count") fails with "count > 0 required but it was 0", while 1 passes.
         */
        @JvmStatic
        fun checkPositive(value: Int, message: String) {
            require(value > 0) { "$message > 0 required but it was $value" }
        }

        /**
         * A null value writes nothing, not even a header. A present value writes one header int
         * with size 4 in its upper half, then 1 for true or 0 for false.
         */
        @JvmStatic
        fun writeOptionalBoolean(parcel: Parcel, index: Int, value: Boolean?) {
            if (value == null) {
                return
            }
            writeSizedHeader(parcel, index, 4)
            parcel.writeInt(if (value) 1 else 0)
        }

        /**
         * With a null bundle, writeDummy decides between writing nothing and writing a zero-size
         * header, so the index can still appear in the parcel. A present bundle is placed between
         * beginHeader and endHeader so that its byte length is patched in after it is written.
         */
        @JvmStatic
        fun writeBundleField(parcel: Parcel, index: Int, bundle: Bundle?, writeDummy: Boolean) {
            if (bundle == null) {
                if (writeDummy) {
                    writeSizedHeader(parcel, index, 0)
                }
                return
            }
            val headerPos = beginHeader(index, parcel)
            parcel.writeBundle(bundle)
            endHeader(headerPos, parcel)
        }

        /**
         * Handles null and writeDummy the same way as writeBundleField, writing the array through
         * writeByteArray inside a length-patched header.
         */
        @JvmStatic
        fun writeByteArrayField(parcel: Parcel, index: Int, array: ByteArray?, writeDummy: Boolean) {
            if (array == null) {
                if (writeDummy) {
                    writeSizedHeader(parcel, index, 0)
                }
                return
            }
            val headerPos = beginHeader(index, parcel)
            parcel.writeByteArray(array)
            endHeader(headerPos, parcel)
        }

        /**
         * The size 8 in the header matches the eight bytes of a double. A null value writes
         * nothing.
         */
        @JvmStatic
        fun writeOptionalDouble(parcel: Parcel, index: Int, value: Double?) {
            if (value == null) {
                return
            }
            writeSizedHeader(parcel, index, 8)
            parcel.writeDouble(value)
        }

        /**
         * Has no writeDummy option, so a null binder is skipped entirely. A present binder is
         * written inside a length-patched header.
         */
        @JvmStatic
        fun writeBinderField(parcel: Parcel, index: Int, binder: IBinder?) {
            if (binder == null) {
                return
            }
            val headerPos = beginHeader(index, parcel)
            parcel.writeStrongBinder(binder)
            endHeader(headerPos, parcel)
        }

        /**
         * Follows the same pattern as writeByteArrayField, for an int array.
         */
        @JvmStatic
        fun writeIntArrayField(parcel: Parcel, index: Int, array: IntArray?, writeDummy: Boolean) {
            if (array == null) {
                if (writeDummy) {
                    writeSizedHeader(parcel, index, 0)
                }
                return
            }
            val headerPos = beginHeader(index, parcel)
            parcel.writeIntArray(array)
            endHeader(headerPos, parcel)
        }

        /**
         * Writes a four-byte header like writeOptionalBoolean, followed by the raw int.
         */
        @JvmStatic
        fun writeOptionalInt(parcel: Parcel, index: Int, value: Int?) {
            if (value == null) {
                return
            }
            writeSizedHeader(parcel, index, 4)
            parcel.writeInt(value)
        }

        /**
         * Writes a header with size 8, matching the long that follows. A null value writes
         * nothing.
         */
        @JvmStatic
        fun writeOptionalLong(parcel: Parcel, index: Int, value: Long?) {
            if (value == null) {
                return
            }
            writeSizedHeader(parcel, index, 8)
            parcel.writeLong(value)
        }

        /**
         * Handles null the same way as writeBundleField. A present value writes itself with the
         * given flags between beginHeader and endHeader, so any nested fields it writes count
         * toward this field's length.
         */
        @JvmStatic
        fun writeParcelableField(
            parcel: Parcel,
            index: Int,
            value: Parcelable?,
            flags: Int,
            writeDummy: Boolean
        ) {
            if (value == null) {
                if (writeDummy) {
                    writeSizedHeader(parcel, index, 0)
                }
                return
            }
            val headerPos = beginHeader(index, parcel)
            value.writeToParcel(parcel, flags)
            endHeader(headerPos, parcel)
        }

        /**
         * Handles null and writeDummy the same way as writeBundleField, writing the string inside
         * a length-patched header.
         */
        @JvmStatic
        fun writeStringField(parcel: Parcel, index: Int, str: String?, writeDummy: Boolean) {
            if (str == null) {
                if (writeDummy) {
                    writeSizedHeader(parcel, index, 0)
                }
                return
            }
            val headerPos = beginHeader(index, parcel)
            parcel.writeString(str)
            endHeader(headerPos, parcel)
        }

        /**
         * Creates one bundle per event, in list order, each holding the event_type int and
         * event_timestamp long. An empty list gives an empty result.
         */
        @JvmStatic
        fun ArrayList<AnalyticsEvent>.toEventBundles(): ArrayList<Bundle> {
            val bundles = ArrayList<Bundle>()
            for (event in this) {
                val bundle = Bundle()
                bundle.putInt("event_type", event.eventType())
                bundle.putLong("event_timestamp", event.eventTimestamp())
                bundles.add(bundle)
            }
            return bundles
        }

        /**
         * Handles null and writeDummy the same way as writeBundleField, writing the array through
         * writeStringArray.
         */
        @JvmStatic
        fun writeStringArrayField(
            parcel: Parcel,
            index: Int,
            value: Array<String>?,
            writeDummy: Boolean
        ) {
            if (value == null) {
                if (writeDummy) {
                    writeSizedHeader(parcel, index, 0)
                }
                return
            }
            val headerPos = beginHeader(index, parcel)
            parcel.writeStringArray(value)
            endHeader(headerPos, parcel)
        }

        /**
         * A task that is already complete is answered at once. Its exception is thrown first if
         * set; otherwise a cancelled task throws CancellationException; otherwise its result is
         * returned. An unfinished task suspends the caller and registers a DispatchHolder built
         * from the continuation as a completion listener on the main-thread executor. Resuming the
         * continuation is left to that listener.
         */
        @JvmStatic
        suspend fun <T> awaitTaskResult(task: Task<T>): T? {
            return if (task.isComplete) {
                val ex = task.exception
                if (ex != null) {
                    throw ex
                } else if (task.isCanceled) {
                    throw CancellationException("Task $task was cancelled normally.")
                } else {
                    task.result
                }
            } else {
                return suspendCancellableCoroutine { cont ->
                    @Suppress("UNCHECKED_CAST")
                    task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, DispatchHolder(cont, 26) as OnCompleteListener<T>)
                }
            }

        }


        /**
         * Has no writeDummy option, so a null list writes nothing. The list's elements may
         * themselves be null.
         */
        @JvmStatic
        fun writeStringListField(parcel: Parcel, index: Int, strings: List<String?>?) {
            if (strings == null) {
                return
            }
            val headerPos = beginHeader(index, parcel)
            parcel.writeStringList(strings)
            endHeader(headerPos, parcel)
        }

        /**
         * A negative index is reported first. A negative size is an argument error and throws
         * IllegalArgumentException instead of returning a message. Otherwise the index is
         * described as exceeding the size: desc "index", index 5 and size 3 give "index (5) must
         * not be greater than size (3)".
         */
        @JvmStatic
        fun describeIndexError(index: Int, size: Int, desc: String?): String {
            return if (index < 0) {
                Strings.lenientFormat(
                        "%s (%s) must not be negative",
                        desc, index
                )
            } else if (size < 0) {
                throw IllegalArgumentException(ParamsBuilder.join(size, "negative size: "))
            } else {
                Strings.lenientFormat(
                        "%s (%s) must not be greater than size (%s)",
                        desc, index, size
                )
            }
        }

        /**
         * Writes the element count, then for each element either 0 for null or the element's byte
         * length followed by its data. For a first element of 12 bytes and a null second one, the
         * body is 2, 12, the 12 bytes, then 0.
         */
        @JvmStatic
        fun writeParcelableArrayField(
            parcel: Parcel,
            index: Int,
            array: Array<Parcelable?>?,
            flags: Int
        ) {
            if (array == null) {
                return
            }
            val headerPos = beginHeader(index, parcel)
            val N = array.size
            parcel.writeInt(N)
            for (i in 0 until N) {
                val item = array[i]
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    // the presence marker is overwritten with the size of the written item
                    val startPos = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataStart = parcel.dataPosition()
                    item.writeToParcel(parcel, flags)
                    val dataEnd = parcel.dataPosition()
                    // Jumping back to patch the length and then forward to dataEnd leaves the
                    // write position after the element, so the next element follows it.
                    parcel.setDataPosition(startPos)
                    parcel.writeInt(dataEnd - dataStart)
                    parcel.setDataPosition(dataEnd)
                }
            }
            endHeader(headerPos, parcel)
        }
        /**
         * For each view yielded by allViews(this), disposes every entry in its ViewDisposableTags
         * from last to first. A view without a tag gets an empty one attached, so every visited
         * view carries a tag afterwards. The disposables list itself is not cleared here.
         */
        @JvmStatic
        fun View.disposeViewTags() {
            val views = allViews(this).iterator()
            while (views.hasNext()) {
                val v = views.next() as View
                var tag = v.getTag(R.id.view_disposables) as ViewDisposableTags?
                if (tag == null) {
                    tag = ViewDisposableTags()
                    v.setTag(R.id.view_disposables, tag)
                }
                val disposables = tag.disposables
                for (i in disposables.lastIndex downTo 0) {
                    disposables[i].dispose()
                }
            }
        }

        /**
         * Uses the same layout as writeParcelableArrayField, except that a null list honours
         * writeDummy and elements are always written with flags 0.
         */
        @JvmStatic
        fun writeParcelableListField(
            parcel: Parcel,
            index: Int,
            list: List<Parcelable?>?,
            writeDummy: Boolean
        ) {
            if (list == null) {
                if (writeDummy) {
                    writeSizedHeader(parcel, index, 0)
                }
                return
            }
            val headerPos = beginHeader(index, parcel)
            val N = list.size
            parcel.writeInt(N)
            for (i in 0 until N) {
                val item = list[i]
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    // the presence marker is overwritten with the size of the written item
                    val startPos = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataStart = parcel.dataPosition()
                    item.writeToParcel(parcel, 0)
                    val dataEnd = parcel.dataPosition()
                    parcel.setDataPosition(startPos)
                    parcel.writeInt(dataEnd - dataStart)
                    parcel.setDataPosition(dataEnd)
                }
            }
            endHeader(headerPos, parcel)
        }

        /**
         * Location in the parcel a length should be calculated for.
         */
        @JvmStatic
        fun beginHeader(index: Int, parcel: Parcel): Int {
            // Writes the index with all upper 16 bits set, meaning the size is in the next int,
            // then a zero placeholder for that size. It returns the position just after the
            // placeholder: starting at 100 with index 5, it writes 0xFFFF0005 at 100 and 0 at 104,
            // and returns 108.
            parcel.writeInt(index or 0xFFFF0000.toInt())
            parcel.writeInt(0)
            return parcel.dataPosition()
        }

        /**
         * Throws IllegalArgumentException carrying the message when b is false. The message comes
         * first in the argument order.
         */
        @JvmStatic
        fun checkArgument(message: String, b: Boolean) {
            if (!b) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Goes back four bytes from headerPos to the placeholder, writes the byte count of the
         * field's data, and returns to the end. Continuing the beginHeader example, data ending at
         * 128 writes 20 at 104 and leaves the position at 128.
         */
        @JvmStatic
        fun endHeader(headerPos: Int, parcel: Parcel) {
            val currPos = parcel.dataPosition()
            parcel.setDataPosition(headerPos - 4)
            parcel.writeInt(currPos - headerPos)
            parcel.setDataPosition(currPos)
        }

        @JvmStatic
        fun checkArgumentFlag(b: Boolean) {
            if (!b) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Packs the index into the low 16 bits and the size into the high 16 bits of a single int.
         * Index 3 with size 8 gives 0x00080003.
         */
        @JvmStatic
        fun writeSizedHeader(parcel: Parcel, index: Int, size: Int) {
            val value = index or (size shl 16)
            parcel.writeInt(value)
        }

        /**
         * Valid indices run from 0 to size - 1. For size 3, index 3 throws
         * IndexOutOfBoundsException with "index (3) must be less than size (3)". A negative size
         * with a non-negative index throws IllegalArgumentException instead.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                var c: String? = ""
                if (index < 0) {
                    c = Strings.lenientFormat(
                            "%s (%s) must not be negative",
                            "index", index
                    )
                } else if (size < 0) {
                    c = ParamsBuilder.join(size, "negative size: ")
                    throw IllegalArgumentException(c)
                } else {
                    c = Strings.lenientFormat(
                            "%s (%s) must be less than size (%s)",
                            "index", index, size
                    )
                }
                throw IndexOutOfBoundsException(c)
            }
        }

        /**
         * Throws NullPointerException with a fixed message, and returns normally for any non-null
         * value.
         */
        @JvmStatic
        fun checkNotNull(reference: Any?) {
            if (reference == null) {
                throw NullPointerException("Argument must not be null")
            }
        }

        /**
         * Behaves exactly like checkNotNullMessage: null throws NullPointerException carrying the
         * given message, which may itself be null.
         */
        @JvmStatic
        fun requireNotNullMessage(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        @JvmStatic
        fun checkNotNullMessage(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        /**
         * The message shows only the first 30 characters; they always exist because the string is
         * over 10000 long at that point.
         */
        @JvmStatic
        fun checkNumberLength(s: String) {
            if (s.length > 10000) {
                throw NumberFormatException("Number string too large: " + s.substring(0, 30) + "...")
            }
        }

        /**
         * Unlike checkElementIndex, an index equal to size is accepted, so for size 3 the valid
         * range is 0 to 3.
         */
        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(describeIndexError(index, size, "index"))
            }
        }

        /**
         * Accepts ranges with 0 <= fromIndex <= toIndex <= size. The message names the start index
         * if it is out of range, else the end index, else the inverted order: (4, 2, 5) reports
         * "end index (2) must not be less than start index (4)".
         */
        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex < fromIndex || toIndex > size) {
                throw IndexOutOfBoundsException(
                        if (fromIndex < 0 || fromIndex > size) describeIndexError(fromIndex, size, "start index")
                        else if (toIndex < 0 || toIndex > size) describeIndexError(toIndex, size, "end index")
                        else Strings.lenientFormat("end index (%s) must not be less than start index (%s)", toIndex, fromIndex)
                )
            }
        }

        /**
         * Throws IllegalStateException with the message when b is false.
         */
        @JvmStatic
        fun checkState(errorMessage: String?, b: Boolean) {
            if (!b) {
                throw IllegalStateException(errorMessage)
            }
        }

        /**
         * The template is formatted with String.format only when the check fails.
         */
        @JvmStatic
        fun checkStateFormatted(b: Boolean, errorMessageTemplate: String, vararg errorMessageArgs: Any?) {
            if (!b) {
                throw IllegalStateException(
                        String.format(errorMessageTemplate, *errorMessageArgs)
                )
            }
        }
        /**
         * Rounds with Math.rint first, then applies Unit.applyUnitFactor, then formats without
         * decimals, so a fractional result from the factor is rounded again, half-even, by
         * DecimalFormat. The getCurrencySymbol result and a space go in front; any exception gives
         * "-".
         */
        @JvmStatic
        fun formatCurrency(`val`: Double): String {
            var v = `val`
            try {
                v =  com.evravan.jewelflowpro.common.models.Unit.applyUnitFactor(Math.rint(v))
                val formatter = DecimalFormat("#,##,##,##,###")
                val strFormatted = formatter.format(v)
                return getCurrencySymbol() + " " + strFormatted
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "-"
        }
        @JvmStatic
        fun formatCurrencyString(value: String?): String {
            var m_valueR = ""
            val mValue = AppUtils.toDecimalString(value)
            try {
                if (mValue.isNotEmpty()) {
                    m_valueR = mValue.trim()
                    var value_dobule = m_valueR.toDouble()
                    value_dobule =  com.evravan.jewelflowpro.common.models.Unit.applyUnitFactor(Math.rint(value_dobule))
                    val formatter = DecimalFormat("#,##,##,##,###")

                    val strFormatted = formatter.format(value_dobule)
                    return getCurrencySymbol() + " " + strFormatted
                }
            } catch (e: Exception) {
                e.printStackTrace()
                m_valueR = "-"
            }

            return m_valueR
        }
        /**
         * Skips Math.rint: the factor is applied to the raw amount, and up to three decimals are
         * kept with trailing zeros dropped.
         */
        @JvmStatic
        fun formatThreeDecimals(amount: Double): String {
            return try {
                val adjusted = com.evravan.jewelflowpro.common.models.Unit.applyUnitFactor(amount)
                val formatter = DecimalFormat("#,##,##,##,###.###")
                formatter.format(adjusted)
            } catch (e: Exception) {
                e.printStackTrace()
                "-"
            }
        }

        /**
         * Applies the unit factor, then formats through formatDecimalsWithDigits. That helper
         * catches its own errors, so a failure there shows as the symbol followed by "-".
         */
        @JvmStatic
        fun formatCurrencyDigits(digitsAfterDecimal: String, amount: Double): String {
            return try {
                val adjusted = com.evravan.jewelflowpro.common.models.Unit.applyUnitFactor(amount)
                getCurrencySymbol() + " " + formatDecimalsWithDigits(digitsAfterDecimal, adjusted)
            } catch (e: Exception) {
                e.printStackTrace()
                "-"
            }
        }

        /**
         * Decimal places are fixed rather than optional: "2" gives 1.5 as "1.50", and "0" gives a
         * whole number with at least one digit. Any digit string other than "0" to "4" falls back
         * to three places.
         */
        @JvmStatic
        fun formatDecimalsWithDigits(digitsAfterDecimal: String, amount: Double): String {
            return try {
                if (digitsAfterDecimal.equals("0", ignoreCase = true)) {
                    DecimalFormat("#0").format(amount)
                } else if (digitsAfterDecimal.equals("1", ignoreCase = true)) {
                    DecimalFormat("#0.0").format(amount)
                } else if (digitsAfterDecimal.equals("2", ignoreCase = true)) {
                    DecimalFormat("#0.00").format(amount)
                } else if (digitsAfterDecimal.equals("3", ignoreCase = true)) {
                    DecimalFormat("#0.000").format(amount)
                } else if (digitsAfterDecimal.equals("4", ignoreCase = true)) {
                    DecimalFormat("#0.0000").format(amount)
                } else {
                    DecimalFormat("#0.000").format(amount)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                "-"
            }
        }

        /**
         * Null or empty input returns "" before any parsing. Other input is trimmed, converted and
         * formatted with the same digit rules as formatDecimalsWithDigits; "-" comes back when
         * conversion fails.
         */
        @JvmStatic
        fun formatStringDigits(Value: String?, digitsAfterDecimal: String): String {
            if (Value == null || Value.isEmpty()) return ""

            var m_valueR = ""
            val mValue = AppUtils.toDecimalString(Value.trim())

            try {
                m_valueR = if (digitsAfterDecimal.equals("0", ignoreCase = true)) {
                    DecimalFormat("#0").format(mValue.toDouble())
                } else if (digitsAfterDecimal.equals("1", ignoreCase = true)) {
                    DecimalFormat("#0.0").format(mValue.toDouble())
                } else if (digitsAfterDecimal.equals("2", ignoreCase = true)) {
                    DecimalFormat("#0.00").format(mValue.toDouble())
                } else if (digitsAfterDecimal.equals("3", ignoreCase = true)) {
                    DecimalFormat("#0.000").format(mValue.toDouble())
                } else if (digitsAfterDecimal.equals("4", ignoreCase = true)) {
                    DecimalFormat("#0.0000").format(mValue.toDouble())
                } else {
                    DecimalFormat("#0.000").format(mValue.toDouble())
                }

            } catch (e: Exception) {
                e.printStackTrace()
                m_valueR = "-"
            }

            return m_valueR
        }
        /**
         * Emits every element received from [channel] to [collector]; when [consume] is set the
         * channel is cancelled afterwards, with the failure as cause if emitting failed.
         */
        @JvmStatic
        suspend fun <T> emitAll(collector: FlowCollector<T>, channel: ReceiveChannel<T>, consume: Boolean) {
            // A ThrowingCollector is refused with NullPointerException before the channel is
            // touched, so the channel is neither read nor cancelled in that case.
            if (collector is ThrowingCollector) {
                throw NullPointerException()
            }
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            } catch (e: Throwable) {
                // A failure that is already a CancellationException cancels the channel as it is.
                // Any other failure is wrapped in a new CancellationException with the original as
                // its cause. Either way the original exception is rethrown.
                if (consume) {
                    val cause = e as? CancellationException
                            ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(e) }
                    channel.cancel(cause)
                }
                throw e
            }
            if (consume) {
                channel.cancel(null)
            }
        }
        /**
         * Searches only the direct children of a ViewGroup, calling findViewById on each, which
         * covers the child and its descendants; the first match in child order wins. The given
         * view is never compared itself, and a null or non-group view gives null.
         */
        @JvmStatic
        fun <T : View> findViewByIdRecursive(view: View?, id: Int): T? {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    val v = child.findViewById<T>(id)
                    if (v != null) {
                        return v
                    }
                }
            }
            return null
        }
    }
}
