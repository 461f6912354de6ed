/*
 * Gathers unrelated helpers: a Glide encoder that writes a ByteBuffer to a file, a Play services
 * failure listener and success continuation, and, in the companion object, static helpers for
 * sharing and caching files, unzipping one archive entry, checking an inflated header layout, XML
 * parser tests, character and radix checks, array helpers and a lazily created background
 * executor. Of the instance methods shown, only onFailure reads `move`, and bind builds an
 * instance with 22 once its view check passes. The companion helpers keep no state between calls
 * except backgroundExecutor, which sharedBackgroundExecutor creates once under the companion's
 * lock and then reuses. Both image helpers build an ImageAttachment from a uri string, the
 * original uri string, a display name and a MIME type, or return null.
 */
package util

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.RectF
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.media3.common.ParserException
import attachments.ImageAttachment
import app.callbacks.UriCallback
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import app.fullscreen2.ProductPageFragment
import app.diamond.ui.GlideRequestManager
import media.ImagePickerListener
import accessrequest.model.AccessRequest
import http.HttpResponse
import app.di.core.ComponentHolder
import java.io.BufferedInputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import com.evravan.jewelflowpro.R

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "MATCH_MAY_HAVE_BOTH_FALSE_AND_TRUE",
    "NEWER_VERSION_IN_SINCE_KOTLIN",
    "NON_INTERNAL_PUBLISHED_API",
    "USELESS_CAST",
    "USELESS_IS_CHECK",
    "VARIABLE_IN_SINGLETON_WITHOUT_THREAD_LOCAL"
)
/**
 * Implements three single-method contracts so one object can act as Glide's ByteBuffer encoder, a
 * Task failure listener and a continuation that turns a Void task result into true.
 */
public class AppUtils(
    @JvmField public val `move`: Int,
) : com.bumptech.glide.load.Encoder<ByteBuffer>, OnFailureListener, SuccessContinuation<Void, Boolean> {
    /**
     * Writes the whole buffer to file through Glide's ByteBufferUtil and reports success as true;
     * an IOException is caught and reported as false, so Glide sees a failed write instead of an
     * exception.
     */
    public override fun encode(byteBuffer: ByteBuffer, file: File, encodeOptions: com.bumptech.glide.load.Options): Boolean {
        try {
            com.bumptech.glide.util.ByteBufferUtil.toFile(byteBuffer, file)
            return true
        } catch (exc: IOException) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for this tag.
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", exc)
            }
            return false
        }
    }

    /**
     * Arrays of 1024 or fewer frames come back as the same instance; longer ones are copied into a
     * new 1024-slot array, so callers cannot count on getting the input back.
     */
    public fun f(array: Array<out StackTraceElement>): Array<out StackTraceElement?> {
        if (array.size <= 1024) {
            return array
        }
        // Keeps the first 512 and the last 512 frames
        val trimmed: Array<StackTraceElement?> = arrayOfNulls<StackTraceElement?>(1024)
        System.arraycopy(array, 0, trimmed, 0, 512)
        // For 2000 frames this copy starts at 2000 - 512 = 1488, filling slots 512 to 1023 with
        // frames 1488 to 1999, so frames 512 to 1487 are dropped.
        System.arraycopy(array, array.size - 512, trimmed, 512, 512)
        return trimmed
    }

    /**
     * Every `move` value prints the stack trace; nothing is rethrown.
     */
    public override fun onFailure(exc: Exception) {
        when (this.`move`) {
            25 -> {
                exc.printStackTrace()
            }

            else -> {
                exc.printStackTrace()
            }
        }
    }

    /**
     * Ignores the finished task's Void result and returns an already completed task holding true.
     */
    public override fun then(obj: Void?): Task<Boolean> = Tasks.forResult<Boolean>(true)

    public fun setEnabledState(enabledState: Boolean): Unit = Unit

    public fun setSelectedState(selectedState: Boolean): Unit = throw NullPointerException()

    public fun isActive(): Boolean = throw NullPointerException()

    public companion object {

        public const val FLAG_NONE: Int = 0

        public const val FLAG_UNSET: Int = 0

        // Stays null until the first call to sharedBackgroundExecutor; assigning it directly skips
        // the companion lock that method takes.
        @JvmField
        public var backgroundExecutor: ExecutorService? = null

        @JvmField
        public var sharedLoader: UriCallback? = null

        @JvmField
        public var emptyLabel: String = ""

        @JvmStatic
        public fun createDeferred(fn: Function2<*, *, *>): Iterator<Any?> {
            @Suppress("UNCHECKED_CAST")
            return iterator(fn as suspend SequenceScope<Any?>.() -> Unit)
        }

        @JvmStatic
        public fun fillNulls(os: Array<Any?>, i: Int, i2: Int) {
            var i: Int = i
            while (i < i2) {
                os[i] = null
                i++
            }
        }

        @JvmStatic
        public fun shareFile(
            context: Context,
            uri: Uri?,
        ) {
            // A null uri makes the call do nothing; the intent always declares application/pdf
            // whatever the uri holds.
            if (uri != null) {
                val mimeType = "application/pdf"
                val intent = Intent("android.intent.action.SEND")
                intent.type = mimeType
                intent.putExtra("android.intent.extra.STREAM", uri)
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the chosen target read the
                // stream uri.
                intent.addFlags(1)
                val createChooser = Intent.createChooser(intent, "Share File")
                val iterator: MutableIterator<*> =
                    context.getPackageManager().queryIntentActivities(createChooser, 65536).iterator()
                while (iterator.hasNext()) {
                    val packageName: String = (iterator.next() as ResolveInfo).activityInfo.packageName
                    // Mode 3 combines the read and write uri grant flags.
                    context.grantUriPermission(packageName, uri, 3)
                }
                context.startActivity(createChooser)
            }
        }

        @JvmStatic
        public fun boundsOf(points: FloatArray): RectF {
            // Starts inverted, left and top at positive infinity and right and bottom at negative,
            // so the first point replaces every edge.
            val rectF = RectF(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
            )
            var x: Float
            var y: Float
            // Points are interleaved x, y pairs and i indexes each y, so a trailing odd value is
            // ignored: a size 5 array reads pairs (0,1) and (2,3) and skips index 4.
            var i: Int = 1
            while (i < points.size) {
                // Rounds each coordinate to one decimal place before comparing: 1.234 gives
                // round(12.34) = 12, then 1.2; 1.25 gives round(12.5) = 13, then 1.3.
                x = Math.round(points.get(i - 1) * 10.0f).toFloat() / 10.0f
                y = Math.round(points.get(i) * 10.0f).toFloat() / 10.0f
                rectF.left = if (x < rectF.left) x else rectF.left
                rectF.top = if (y < rectF.top) y else rectF.top
                rectF.right = if (x > rectF.right) x else rectF.right
                rectF.bottom = if (y > rectF.bottom) y else rectF.bottom
                i += 2
            }
            // With no complete pair the edges stay inverted and sort() swaps them, so an empty
            // input yields left and top at negative infinity and right and bottom at positive
            // infinity.
            rectF.sort()
            return rectF
        }

        // Extracts only the first entry of the archive into the target directory
        @JvmStatic
        @Throws(IOException::class)
        public fun unzip(file: File, file2: File): File? = ZipInputStream(BufferedInputStream(FileInputStream(file))).use(
            block = { zipStream ->
                val buffer: ByteArray = ByteArray(8192)
                val nextEntry: ZipEntry? = zipStream.getNextEntry()
                if (nextEntry == null) {
                    // An archive with no entries returns null without creating anything.
                    return@use null
                }
                val name: String? = nextEntry.name
                val entryFile = File(file2, name)
                val parentPath: String = File(entryFile.parent).getCanonicalPath()
                val targetPath: String = file2.getCanonicalPath()
                if (parentPath == targetPath || parentPath.startsWith(targetPath + File.separator)) {
                    // A directory entry is created, or accepted if it already exists, and returned
                    // without reading data.
                    if (nextEntry.isDirectory()) {
                        val directory = File(entryFile.path)
                        if (directory.isDirectory() || directory.mkdirs()) {
                            return@use directory
                        }
                        throw IOException("Failed to create directory: " + directory.getAbsolutePath())
                    }
                    // Copies the entry in 8192-byte chunks until read reports -1 at the entry's
                    // end; an existing file is truncated, and the parent must already exist
                    // because only directory entries get mkdirs.
                    return@use FileOutputStream(entryFile).use { fileOutputStream ->
                        var read: Int = zipStream.read(buffer)
                        while (read != -1) {
                            fileOutputStream.write(buffer, 0, read)
                            read = zipStream.read(buffer)
                        }
                        entryFile
                    }
                }
                throw IOException("Zip entry is trying to escape the target directory: " + name)
            })

        @JvmStatic
        public fun glideWithView(fragment: ProductPageFragment): GlideRequestManager {
            // The fragment must be attached so that it has a context; the !! below throws
            // NullPointerException otherwise.
            val context: Context? = fragment.context
            com.google.gson.internal.b_2.requireNotNullMessage(
                context,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).",
            )
            // The retriever's manager must be a GlideRequestManager or the cast throws
            // ClassCastException.
            return com.bumptech.glide.Glide.get(context!!).requestManagerRetriever.get(fragment) as GlideRequestManager
        }

        @JvmStatic
        public fun glideWithFragment(fragment: androidx.fragment.app.FragmentActivity): GlideRequestManager {
            return com.bumptech.glide.Glide.with(fragment) as GlideRequestManager
        }

        @JvmStatic
        public fun subarrayContentEquals(os: Array<Any?>, offset: Int, length: Int, list: List<*>): Boolean {
            // Compares os[offset] through os[offset + length - 1] with list in order using equals;
            // a size mismatch returns false at once, and offset + length must not pass os.size.
            if (length == list.size) {
                var index = 0
                while (index < length) {
                    if (os[offset + index] != list[index]) {
                        return false
                    }
                    index++
                }
                return true
            }
            return false
        }

        @JvmStatic
        public fun subarrayContentToString(os: Array<Any?>, offset: Int, length: Int, collection: Collection<*>): String {
            // The capacity guesses three characters per element plus brackets and grows as needed;
            // elements 1, null and "a" give "[1, null, a]".
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            var index = 0
            while (index < length) {
                if (index > 0) {
                    builder.append(", ")
                }
                val element = os[offset + index]
                // An element that is the collection itself is printed as a placeholder instead of
                // through its own toString, which would recurse without end for a collection that
                // contains itself.
                if (element === collection) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
                index++
            }
            return builder.append("]").toString()
        }

        // Verifies that all required child views are present in the inflated layout
        @JvmStatic
        public fun bind(view: View): AppUtils {
            // The cast runs first, so a view that is not an AppBarLayout throws ClassCastException
            // before any ID is checked.
            val layout = view as AppBarLayout
            // missingId always holds the ID under test, so when a lookup returns null the error
            // names the first absent view in this fixed order.
            var missingId = R.id.header_back_row
            if (com.google.gson.internal.b_2.findViewByIdRecursive<View>(view, R.id.header_back_row) != null) {
                missingId = R.id.icon_close
                if (com.google.gson.internal.b_2.findViewByIdRecursive<View>(view, R.id.icon_close) != null) {
                    missingId = R.id.header_search_row
                    if (com.google.gson.internal.b_2.findViewByIdRecursive<View>(view, R.id.header_search_row) != null) {
                        missingId = R.id.header_subtitle_text
                        if (com.google.gson.internal.b_2.findViewByIdRecursive<View>(view, R.id.header_subtitle_text) != null) {
                            missingId = R.id.header_title_row
                            if (com.google.gson.internal.b_2.findViewByIdRecursive<View>(view, R.id.header_title_row) != null) {
                                missingId = R.id.cart_qr_toolbar
                                if (com.google.gson.internal.b_2.findViewByIdRecursive<View>(view, R.id.cart_qr_toolbar) != null) {
                                    missingId = R.id.header_toolbar_row
                                    if (com.google.gson.internal.b_2.findViewByIdRecursive<View>(view, R.id.header_toolbar_row) != null) {
                                        missingId = R.id.cart_qr_title_text
                                        if (com.google.gson.internal.b_2.findViewByIdRecursive<View>(view, R.id.cart_qr_title_text) != null) {
                                            // All eight views were found; the instance gets `move`
                                            // 22.
                                            return AppUtils(22)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        @Throws(ParserException::class)
        public fun checkInput(message: String?, condition: Boolean) {
            if (!condition) {
                // Failure is reported as a malformed container with no cause, carrying message as
                // given, null included.
                throw ParserException.createForMalformedContainer(message, null)
            }
        }

        @JvmStatic
        public fun checkRadix(radix: Int) {
            // Accepts 2 through 36 inclusive; 1 or 37 produce a message such as "radix 37 was not
            // in valid range 2..36".
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException(
                    StringBuilder("radix ").append(radix).append(" was not in valid range ").append(IntRange(2, 36)).toString()
                )
            }
        }

        @JvmStatic
        public fun clamp(value: Int, min: Int, max: Int): Int {
            // The min test runs first, so when min exceeds max any value below min returns min:
            // clamp(5, 10, 3) gives 10, while clamp(12, 10, 3) gives 3.
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        public fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                // Without a pending cause, a close failure propagates to the caller.
                if (cause == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    // With a pending cause, the close failure is attached to it as suppressed and
                    // not thrown; cause itself is not rethrown here.
                    cause.addSuppressed(closeException)
                }
            }
        }

        @JvmStatic
        public fun queryImageAttachment(
            context: Context,
            uri: Uri,
            originalUri: Uri,
            listener: ImagePickerListener?,
        ): ImageAttachment? {
            // Asks the provider only for the row id and display name; the MIME type comes from the
            // resolver, not the cursor.
            val projection = arrayOf("_id", "_display_name")
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
            var attachment: ImageAttachment? = null
            var displayName: String? = null
            var type: String? = null
            // A null cursor, an empty one, a missing _display_name column or a null name all leave
            // displayName null, so the method returns null.
            cursor?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndex("_display_name")
                    displayName = if (columnIndex != -1) it.getString(columnIndex) else null
                    type = context.contentResolver.getType(uri)
                    // A provider that reports no type is treated as a generic image.
                    if (type == null) {
                        type = "image/*"
                    }
                }
            }
            val name = displayName
            val mimeType = type
            if (name != null && mimeType != null) {
                attachment = ImageAttachment(uri.toString(), originalUri.toString(), name, mimeType, listener)
            }
            return attachment
        }

        // Copies the content behind the uri into the app's external cache and shares it through the FileProvider
        @JvmStatic
        public fun copyToCache(context: Context, uri: Uri, originalUri: Uri): ImageAttachment? {
            // A type the resolver does not know, or one MimeTypeMap has no extension for, gives
            // the file a .tmp extension.
            val type = context.contentResolver.getType(uri)
            var extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
            if (extension == null) {
                extension = "tmp"
            }
            val externalCacheDir = context.externalCacheDir
            val directory = File(externalCacheDir, "/jfImagePicker")
            if (!directory.exists()) {
                directory.mkdirs()
            }
            // A random UUID name makes a clash with an existing file unlikely; the copy only runs
            // when createNewFile reports a new file.
            val fileName = UUID.randomUUID().toString() + "." + extension
            val file = File(directory, fileName)
            if (file.createNewFile()) {
                val input = context.contentResolver.openInputStream(uri)
                // A null input stream leaves the new file empty but present, and an attachment is
                // still returned for it.
                input?.use { stream ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(20460)
                        while (true) {
                            val read = stream.read(buffer)
                            if (read == -1) {
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                    }
                }
            }
            // The result depends only on the file existing, not on the copy having written
            // anything.
            if (file.exists()) {
                val applicationContext = context.applicationContext
                val fileUri = FileProvider.getUriForFile(
                    applicationContext,
                    String.format(Locale.ENGLISH, "%s%s", applicationContext.packageName, ".imagepicker.provider"),
                    file
                )
                val uriString = fileUri.toString()
                val singleton = MimeTypeMap.getSingleton()
                val fileExtension = file.extension.lowercase(Locale.ROOT)
                val mimeTypeFromExtension = singleton.getMimeTypeFromExtension(fileExtension)
                val mimeType = mimeTypeFromExtension ?: "image/*"
                val originalString = originalUri.toString()
                val name = file.name
                // Unlike queryImageAttachment, no listener is passed.
                return ImageAttachment(uriString, originalString, name, mimeType, null)
            }
            return null
        }

        @JvmStatic
        public fun decimalDigitOf(c: Char): Int {
            // Character.digit accepts any Unicode decimal digit, not only 0 to 9, and returns -1
            // for anything else, which triggers the exception below.
            val digit = Character.digit(c.code, 10)
            if (digit < 0) {
                throw IllegalArgumentException("Char " + c + " is not a decimal digit")
            }
            return digit
        }

        @JvmStatic
        public fun charEquals(c: Char, other: Char, ignoreCase: Boolean): Boolean {
            if (c == other) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            // Comparing uppercase forms and then the lowercase of those forms catches letters
            // whose case mappings agree in one direction but not the other; 'a' and 'A' already
            // match on the uppercase test.
            val upper = Character.toUpperCase(c)
            val otherUpper = Character.toUpperCase(other)
            return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
        }

        @JvmStatic
        @Throws(IOException::class)
        public fun openGetConnection(url: String): HttpResponse {
            // The cast assumes an http or https url; other schemes yield a connection that is not
            // an HttpURLConnection and the cast throws.
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // connect performs network I/O, so on Android this must run off the main thread, and
            // unreachable hosts surface as IOException.
            connection.connect()
            return HttpResponse(connection)
        }

        @JvmStatic
        public fun fromApplication(context: Context, entryPoint: Class<*>): Any? {
            val applicationContext = context.applicationContext
            val application: Application
            if (applicationContext is Application) {
                application = applicationContext
            } else {
                var current: Context? = applicationContext
                do {
                    // Unwraps one baseContext per step; reaching a context that is not a
                    // ContextWrapper, null included, before any Application throws.
                    if (current !is ContextWrapper) {
                        throw IllegalStateException(
                            "Could not find an Application in the given context: " + applicationContext
                        )
                    }
                    current = current.baseContext
                } while (current !is Application)
                application = current as Application
            }
            // The Application must implement ComponentHolder and entryPoint must be a type the
            // generated component implements, or a cast throws ClassCastException.
            return entryPoint.cast((application as ComponentHolder).generatedComponent())
        }

        @JvmStatic
        @Synchronized
        public fun sharedBackgroundExecutor(): Executor {
            // The companion lock makes creation happen once even with concurrent first calls;
            // later calls return the same single-thread executor, so tasks run one at a time in
            // submission order.
            if (backgroundExecutor == null) {
                backgroundExecutor =
                    Executors.newSingleThreadExecutor(NamedThreadFactory("ExoPlayer:BackgroundExecutor", 0))
            }
            return backgroundExecutor!!
        }

        @JvmStatic
        public fun attributeValue(parser: XmlPullParser, name: String): String? {
            // Matches the attribute name exactly, case included, ignoring namespaces; the first
            // match wins and null means absent.
            val attributeCount = parser.attributeCount
            var index = 0
            while (index < attributeCount) {
                if (parser.getAttributeName(index) == name) {
                    return parser.getAttributeValue(index)
                }
                index++
            }
            return null
        }

        @JvmStatic
        public fun javaClassOf(container: kotlin.jvm.internal.ClassBasedDeclarationContainer): Class<*> {
            return container.jClass
        }

        @JvmStatic
        public fun javaObjectTypeOf(type: kotlin.reflect.KClass<*>): Class<*> {
            // Only ClassReference instances are accepted; another KClass implementation throws
            // ClassCastException.
            val c: Class<*> = (type as kotlin.jvm.internal.ClassReference).jClass
            if (c.isPrimitive) {
                // Primitive classes map to their boxed types, so int gives java.lang.Integer; any
                // other class is returned unchanged.
                when (c.name) {
                    "double" -> return java.lang.Double::class.java
                    "int" -> return java.lang.Integer::class.java
                    "byte" -> return java.lang.Byte::class.java
                    "char" -> return java.lang.Character::class.java
                    "long" -> return java.lang.Long::class.java
                    "void" -> return java.lang.Void::class.java
                    "boolean" -> return java.lang.Boolean::class.java
                    "float" -> return java.lang.Float::class.java
                    "short" -> return java.lang.Short::class.java
                    else -> {}
                }
            }
            return c
        }

        @JvmStatic
        public fun matchesQuery(request: AccessRequest, query: String): Boolean {
            // Case-insensitive substring test over ten text fields that stops at the first hit; an
            // empty query matches every request because every string contains the empty string.
            return request.companyName.contains(query, true) || request.fullName.contains(query, true) ||
                request.mobileNo.contains(query, true) || request.emailId.contains(query, true) ||
                request.city.contains(query, true) || request.userRole.contains(query, true) ||
                request.requestDateTime.contains(query, true) || request.actionBy.contains(query, true) ||
                request.expiryDateTime.contains(query, true) || request.actionDateTime.contains(query, true)
        }

        @JvmStatic
        @Throws(XmlPullParserException::class)
        public fun isEndTag(parser: XmlPullParser, name: String): Boolean {
            // Event type 3 is XmlPullParser.END_TAG; the name test is exact and ignores
            // namespaces.
            return parser.eventType == 3 && parser.name == name
        }

        @JvmStatic
        public fun isMediaStoreUri(uri: Uri?): Boolean {
            // "media" is the MediaStore authority; a null uri or any other scheme or authority
            // gives false.
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        @JvmStatic
        @Throws(XmlPullParserException::class)
        public fun isStartTag(parser: XmlPullParser, name: String): Boolean {
            // Event type 2 is XmlPullParser.START_TAG.
            return parser.eventType == 2 && parser.name == name
        }

        @JvmStatic
        public fun isWhitespaceChar(c: Char): Boolean {
            // isWhitespace excludes no-break spaces while isSpaceChar includes them but excludes
            // controls such as tab and newline, so the union accepts both groups.
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }
    }
}
