package theme

import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util3.AppSession
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The theme colours the server sends with the app settings (AppSession.settings, e.g.
 * "btn_primary_color" -> "#1a237e"), looked up by key, plus the small list helpers that the
 * callers reach through the same class.
 */
object ThemeColors {
    private val LIGHT = Color.WHITE
    private val DARK = Color.parseColor("#212121")
    private val FOREGROUND = Regex("fg|foreground|text|title|label|value|icon|border|hairline|desc")

    /** A settings key's colour; a value that is itself a colour ("#fff") is parsed as it is. */
    @JvmStatic
    fun getColor(key: String?): Int {
        val value = AppSession.getInstance().settings[key ?: ""]?.trim() ?: key?.trim()
        try {
            if (!value.isNullOrEmpty()) return Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            // not a colour: falls back below
        }
        return if (key != null && FOREGROUND.containsMatchIn(key)) DARK else LIGHT
    }

    @JvmStatic fun color(key: String?) = getColor(key)
    @JvmStatic fun colorFor(key: String?) = getColor(key)
    @JvmStatic fun colorOf(key: String?) = getColor(key)
    @JvmStatic fun getColorOf(key: String?) = getColor(key)
    @JvmStatic fun getColorByKey(key: String?) = getColor(key)
    @JvmStatic fun themeColor(key: String?) = getColor(key)
    @JvmStatic fun getThemeColor(key: String?) = getColor(key)
    @JvmStatic fun resolveColor(key: String?) = getColor(key)
    @JvmStatic fun parseColor(key: String?) = getColor(key)
    @JvmStatic fun get(key: String?) = getColor(key)

    /** The key's colour with its alpha set to [alpha] (0..1). */
    @JvmStatic
    fun getColorWithAlpha(key: String?, alpha: Float): Int {
        val c = getColor(key)
        return Color.argb((alpha * 255).toInt(), Color.red(c), Color.green(c), Color.blue(c))
    }

    /** Set by the image picker's file provider; kept for whoever collects the picked files. */
    @JvmStatic var callback: Any? = null

    @JvmStatic fun <T> toArrayList(items: Iterable<T>?): ArrayList<T> = if (items == null) ArrayList() else ArrayList(items.toList())
    @JvmStatic fun <T> copyOf(items: Iterable<T>?): ArrayList<T> = toArrayList(items)
    @JvmStatic fun <T> copyList(items: Iterable<T>?): ArrayList<T> = toArrayList(items)
    @JvmStatic fun <T> prepareStories(items: Iterable<T>?): ArrayList<T> = toArrayList(items)

    /** Empties [target] and fills it with [items]. */
    @JvmStatic
    fun <T> replaceContents(target: MutableCollection<T>, items: Iterable<T>) {
        val copy = items.toList()
        target.clear()
        target.addAll(copy)
    }
    @JvmStatic fun <T> setAll(target: MutableCollection<T>, items: Iterable<T>) = replaceContents(target, items)
    @JvmStatic fun <T> replaceAll(target: MutableCollection<T>, items: Iterable<T>) = replaceContents(target, items)
    @JvmStatic fun <T> replaceItems(target: MutableCollection<T>, items: Iterable<T>) = replaceContents(target, items)
    @JvmStatic fun <T> fillList(target: MutableCollection<T>, items: Iterable<T>) = replaceContents(target, items)

    /** Appends [items] to [target]. */
    @JvmStatic fun <T> addItems(target: MutableCollection<T>, items: Iterable<T>) { target.addAll(items) }
    @JvmStatic fun <T> addAll(target: MutableCollection<T>, items: Iterable<T>) { target.addAll(items) }

    /** Removes [item] from [selected] when it is there, else adds it. */
    @JvmStatic
    fun <T> updateSelection(selected: MutableCollection<T>, item: T) {
        if (!selected.remove(item)) selected.add(item)
    }

    /** Each item that [where] accepts is replaced by [transform]'s result; the others stay. */
    @JvmStatic
    fun <T> mapWhere(items: Iterable<T>, where: (T) -> Boolean, transform: (T) -> T): List<T> =
        items.map { if (where(it)) transform(it) else it }

    /** Content uris of image files (File, Uri or path string) for a share intent. */
    @JvmStatic
    fun toUriList(items: Iterable<*>): ArrayList<Uri> = items.mapTo(ArrayList()) {
        when (it) {
            is Uri -> it
            is File -> Uri.fromFile(it)
            else -> Uri.parse(it.toString())
        }
    }

    @JvmStatic fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** kotlinx `async` in its Java form: [mask] bit 1 means "no context given". */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> async(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): Deferred<T> =
        scope.async(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
            CoroutineStart.DEFAULT, block as suspend CoroutineScope.() -> T)

    /** kotlinx `launch` in its Java form: a null [start] starts at once. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT,
            block as suspend CoroutineScope.() -> Unit)
}
