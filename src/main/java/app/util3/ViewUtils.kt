/*
 * Gathers Android view helpers behind companion functions: visibility, click binding, dp-to-pixel
 * conversion, tinting, theme-coloured switches, badges and highlights, text spans and measurement,
 * loaders, toasts, screen checks and orientation locking. Many members are alternate names that
 * forward to one implementation, so a change to show, hide, bindListeners, setLoading, showToast,
 * applyStyle or setViewEnabled reaches all their aliases. Colours come from ThemeColors by key
 * name. A shared ViewUtils is created lazily by ThemeSetup.getInstance into the companion's
 * instance field, and its few instance methods forward back to the companion.
 */
package app.util3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.LayerDrawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.content.res.ColorStateList
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.ui.dialogs.LoaderDialog
import androidx.window.layout.WindowMetricsCalculator
import app.config2.ThemeConfig
import attachments.ProminentDisclosure
import app.dispatch2.ImagePickerBuilder
import app.presenter.HighlightDrawable
import theme.ThemeColors
import com.evravan.jewelflowpro.R

class ViewUtils {

    // The same helpers through the shared instance, as Kotlin callers of getInstance() reach them.
    @JvmName("dimenToPixelsOf") fun dimenToPixels(context: Context?, dValue: Int): Int = Companion.dimenToPixels(context, dValue)
    @JvmName("isTabletOf") fun isTablet(ctx: Context): Boolean = Companion.isTablet(ctx)
    @JvmName("isTabletCheckOf") fun isTabletCheck(ctx: Context): Boolean = Companion.isTablet(ctx)
    @JvmName("setButtonEnabledOf") fun setButtonEnabled(btn: Button, enabled: Boolean) = Companion.setButtonEnabled(btn, enabled)
    fun enableView(view: View, enabled: Boolean) = setViewEnabled(view, enabled)

    companion object {
        @JvmField var singleton: ViewUtils? = null

        /** Clicks on [view] hand [holder]'s adapter position to [action], unless it has none. */
        @JvmStatic fun bindListeners(view: View, holder: RecyclerView.ViewHolder, action: (Int) -> Any?) {
            // The position is read when the click happens, not when the listener is set, so a
            // holder that is rebound or moved still reports its current place; NO_POSITION, as
            // during removal or before layout settles, drops the click.
            view.setOnClickListener { if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) action(holder.bindingAdapterPosition) }
        }
        @JvmStatic fun setupClick(view: View, holder: RecyclerView.ViewHolder, action: (Int) -> Any?) = bindListeners(view, holder, action)
        @JvmStatic fun attachListener(view: View, holder: RecyclerView.ViewHolder, action: (Int) -> Any?) = bindListeners(view, holder, action)
        // Listens on the whole row rather than on a child view.
        @JvmStatic fun viewClickListener(holder: RecyclerView.ViewHolder, action: (Int) -> Any?) = bindListeners(holder.itemView, holder, action)

        // A null view does nothing; a new listener replaces any earlier one on that view.
        @JvmStatic fun onClick(view: View?, action: () -> Any?) { view?.setOnClickListener { action() } }
        @JvmStatic fun setOnClick(view: View?, action: () -> Any?) = onClick(view, action)
        @JvmStatic fun setClickAction(view: View?, action: () -> Any?) = onClick(view, action)
        @JvmStatic fun setSafeOnClickListener(view: View?, listener: View.OnClickListener?) = setClickListener(view, listener)

        @JvmStatic fun makeVisible(view: View?) = show(view)
        @JvmStatic fun showPlayer(view: View?) = show(view)
        @JvmStatic fun collapse(view: View?) = hide(view)
        @JvmStatic fun setImageVisible(view: View?, visible: Boolean) = show(view, visible)
        @JvmStatic fun setEnabled(view: View, enabled: Boolean) = setViewEnabled(view, enabled)
        @JvmStatic fun setActivityLoading(context: Context?, loading: Boolean) = setLoading(context, loading)
        @JvmStatic fun showRoomLoading(context: Context?, loading: Boolean) = setLoading(context, loading)

        @JvmStatic fun dpToPixels(dp: Number): Float = dpToPx(dp)
        // Both names forward to the Activity.getScreenSize extension and return its pair as is.
        @JvmStatic fun getScreenSize(activity: Activity): Pair<Int, Int> = activity.getScreenSize()
        @JvmStatic fun screenSize(activity: Activity): Pair<Int, Int> = activity.getScreenSize()

        // ImageView.setColorFilter with an int uses SRC_ATOP, so this colours the image itself,
        // unlike the background tint further down.
        @JvmStatic fun tintImage(view: ImageView, color: Int) = view.setColorFilter(color)
        @JvmStatic fun setTint(view: ImageView, color: Int) = view.setColorFilter(color)
        // Keeps the current family and asks for its bold style; a null current typeface falls back
        // to the default family.
        @JvmStatic fun setTextBold(view: TextView) = view.setTypeface(view.typeface, Typeface.BOLD)
        /** The app's font on [view]. */
        @JvmStatic fun applyFont(view: TextView) { view.typeface = ResourcesCompat.getFont(view.context, R.font.roboto_light) }
        @JvmStatic fun setChecked(view: CompoundButton, checked: Boolean) { view.isChecked = checked }
        /** Colours a switch or radio button with the theme's primary colour when checked. */
        @JvmStatic fun applyStyle(view: CompoundButton) {
            // State lists match top-down, so the checked entry must come first; the empty state
            // array matches everything else and gives light grey when unchecked.
            val states = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(ThemeColors.getColor("btn_primary_color"), Color.LTGRAY))
            view.buttonTintList = states
            // SwitchCompat draws its thumb and track apart from the button drawable, so both get
            // the same list.
            if (view is SwitchCompat) { view.thumbTintList = states; view.trackTintList = states }
        }
        @JvmStatic fun applySwitchStyle(view: CompoundButton) = applyStyle(view)
        @JvmStatic fun styleRadioButton(view: CompoundButton) = applyStyle(view)
        /** [text] in [view] with [part] in the theme's highlight colour. */
        @JvmStatic fun highlightText(view: TextView, text: String, part: String) {
            val spannable = SpannableString(text)
            // indexOf finds the first match only, so later repeats of part stay uncoloured; a
            // missing part gives -1 and no span.
            val start = text.indexOf(part)
            if (start >= 0) spannable.setSpan(ForegroundColorSpan(ThemeColors.getColor("highlight_color")), start, start + part.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = spannable
        }
        /** Margins in dp: [start] left, [top] top. */
        @JvmStatic fun setMargins(view: View, start: Int, top: Int) {
            // Views whose layout params carry no margins are left untouched; the right and bottom
            // margins keep their values.
            val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            // Conversion uses the system density and truncates: at density 2.75, a start of 5 dp
            // gives 13.75, so 13 px.
            lp.setMargins(dpToPx(start).toInt(), dpToPx(top).toInt(), lp.rightMargin, lp.bottomMargin)
            view.layoutParams = lp
        }
        /** Padding in dp: horizontal and vertical. */
        @JvmStatic fun applyPadding(view: View, horizontal: Int, vertical: Int) {
            val h = dpToPx(horizontal).toInt(); val v = dpToPx(vertical).toInt()
            // Each axis gets the same value on both sides: 8 and 4 at density 2 give 16 px left
            // and right and 8 px top and bottom.
            view.setPadding(h, v, h, v)
        }
        /** Padding in dp: left, top and right; the bottom stays. */
        @JvmStatic fun applyPadding(left: Int, top: Int, right: Int, view: View) =
            view.setPadding(dpToPx(left).toInt(), dpToPx(top).toInt(), dpToPx(right).toInt(), view.paddingBottom)
        /** Caps the view's width at [dp] dp (a wrap or match width becomes that cap). */
        @JvmStatic fun setMaxWidthDp(view: View, dp: Float) {
            val px = dpToPx(dp).toInt(); val lp = view.layoutParams
            // Negative widths are MATCH_PARENT or WRAP_CONTENT, which always take the cap; a fixed
            // width only shrinks. At density 3 a 200 dp cap is 600 px, so 800 becomes 600 and 400
            // stays.
            if (lp.width < 0 || lp.width > px) { lp.width = px; view.layoutParams = lp }
        }
        /** Start and end padding in pixels; top and bottom stay. */
        @JvmStatic fun setGridPadding(view: View, start: Int, end: Int) =
            view.setPaddingRelative(start, view.paddingTop, end, view.paddingBottom)
        /** Once laid out, every view takes the widest (or tallest) of them. */
        @JvmStatic fun setSameWidth(views: List<View>) = views.firstOrNull()?.post {
            // Posting runs this after the first view's pending layout, when widths are measured;
            // an empty list posts nothing and returns null. Widths become fixed pixel values, so
            // later content changes no longer resize these views.
            val width = views.maxOf { it.width }
            views.forEach { it.layoutParams = it.layoutParams.apply { this.width = width } }
        }
        @JvmStatic fun setSameHeight(views: List<View>) = views.firstOrNull()?.post {
            // Works like setSameWidth, on heights.
            val height = views.maxOf { it.height }
            views.forEach { it.layoutParams = it.layoutParams.apply { this.height = height } }
        }
        // The view's window token tells the input method service which window's keyboard to close.
        @JvmStatic fun hideKeyboard(view: View) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        }
        @JvmStatic fun isNetworkAvailable(context: Context): Boolean = prefs.NetworkChecker(context).isConnected()

        // Holds the shared ViewUtils; ThemeSetup.getInstance fills it on first request.
        @JvmField var instance: ViewUtils? = null

        // Both names, like getInstance, reach ThemeSetup.getInstance, so all return the same
        // lazily created object.
        @JvmStatic fun instance(): ViewUtils = getInstance()
        @JvmStatic fun ensureInstance(): ViewUtils = getInstance()

        /** dp to pixels on the screen's density. */
        @JvmStatic fun dpToPx(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density
        // Scales by Resources.getSystem() density with no rounding: 10 dp at density 2.75 gives
        // 27.5f.
        @JvmStatic fun dp(dp: Number): Float = dpToPx(dp)
        // Unlike the one-argument form, dp is truncated to Int before scaling and the context's
        // density is used: 1.5 dp becomes 1 dp, so 3 px at density 3; a null context gives 0.
        @JvmStatic fun dpToPx(context: Context?, dp: Number): Int = dimenToPixels(context, dp.toInt())

        // A null context, or one without resources, reads as not landscape.
        @JvmStatic fun isLandscape(context: Context?): Boolean =
            context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

        // A false visible means GONE, which frees the layout space; invisible keeps it. Most
        // visibility aliases below forward here.
        @JvmStatic @JvmOverloads fun show(view: View?, visible: Boolean = true) { view?.visibility = if (visible) View.VISIBLE else View.GONE }
        @JvmStatic fun hide(view: View?) { view?.visibility = View.GONE }
        @JvmStatic fun invisible(view: View?) { view?.visibility = View.INVISIBLE }
        @JvmStatic @JvmOverloads fun setVisible(view: View?, visible: Boolean = true) = show(view, visible)
        @JvmStatic fun showView(view: View?) = show(view)
        @JvmStatic fun hideView(view: View?) = hide(view)
        @JvmStatic fun visible(view: View?) = show(view)
        @JvmStatic fun gone(view: View?) = hide(view)
        @JvmStatic fun visibleIf(view: View?, visible: Boolean) = show(view, visible)
        @JvmStatic fun toggleVisibility(view: View?, visible: Boolean) = show(view, visible)
        @JvmStatic fun showAll(views: List<View?>) = views.forEach { show(it) }
        @JvmStatic fun hideAll(views: List<View?>) = views.forEach { hide(it) }
        @JvmStatic fun setVisibleAll(views: List<View?>, visible: Boolean) = views.forEach { show(it, visible) }

        // A null listener removes the previous one.
        @JvmStatic fun setClickListener(view: View?, listener: View.OnClickListener?) { view?.setOnClickListener(listener) }

        /** Tints an image view's image with [color]. */
        @JvmStatic fun tint(view: android.widget.ImageView?, color: Int) { view?.setColorFilter(color) }

        /** Tints [view]'s background with [color] in [mode] (SRC_IN when null). */
        @JvmStatic fun tint(view: View?, color: Int, mode: PorterDuff.Mode?) {
            // mutate gives this view its own drawable state, so the filter does not spread to
            // other views sharing the same background resource; a null view or background does
            // nothing.
            view?.background?.mutate()?.setColorFilter(color, mode ?: PorterDuff.Mode.SRC_IN)
        }

        /** Sets the alpha and the enabled state of every view. */
        @JvmStatic fun fadeViews(alpha: Float, views: List<View?>, enabled: Boolean) = views.forEach {
            // Null entries are skipped; alpha and enabled state are set independently, so a faded
            // view stays clickable when enabled is true.
            it?.alpha = alpha
            it?.isEnabled = enabled
        }

        /** The shared loader over [context]'s screen, shown or dismissed. */
        @JvmStatic
        fun setLoading(context: Context?, loading: Boolean) {
            // Only an Activity hosts the loader; an application or other non-Activity context does
            // nothing.
            val activity = context as? Activity ?: return
            if (loading) LoaderDialog.getInstance().showLoading(activity) else LoaderDialog.getInstance().dismiss(activity)
        }
        /** The shared loader over [fragment]'s activity. */
        @JvmStatic fun setLoading(fragment: androidx.fragment.app.Fragment?, loading: Boolean) = setLoading(fragment?.activity, loading)
        @JvmStatic fun showProgress(context: Context?, loading: Boolean) = setLoading(context, loading)
        @JvmStatic fun showLoading(context: Context?, loading: Boolean) = setLoading(context, loading)
        @JvmStatic fun setProgressVisible(context: Context?, loading: Boolean) = setLoading(context, loading)

        /** A toast; [length] 0 short, 1 long. */
        @JvmStatic
        fun showToast(context: Context?, length: Int, message: String?) {
            // Any length other than 1 gives a short toast; a null context or a null or empty
            // message shows nothing.
            if (context != null && !message.isNullOrEmpty()) Toast.makeText(context, message, if (length == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        }
        @JvmStatic fun showMessage(context: Context?, length: Int, message: String?) = showToast(context, length, message)
        // The UiText is resolved against the context and always shown short; a null UiText gives a
        // null message, which showToast skips.
        @JvmStatic fun showMessage(context: Context?, message: UiText?) { if (context != null) showToast(context, 0, message?.resolve(context)) }
        @JvmStatic fun showError(context: Context?, message: UiText?) = showMessage(context, message)
        @JvmStatic fun showErrorDialog(context: Context?, message: UiText?) = showMessage(context, message)

        /**
         * Call this before any modifications to the UI to force the base fontScale of the activity to 1.0f
         * This prevents Android from changing the text size when the phone's Font Size setting is high, etc.
         */
        @JvmStatic fun adjustFontScale(activity: Activity) {
            // The Configuration read here is changed in place below and then pushed through
            // updateConfiguration.
            val configuration = activity.resources.configuration
            val fontScale = configuration.fontScale
            // Scales at or below 1.0 are left alone, so only enlarged text is reduced.
            if (fontScale > 1.0f) {
                AppLogger.logDebug("font", "fontScale=$fontScale")
                AppLogger.logDebug("font", "font too big. scale down...")
                configuration.fontScale = 1f
                val metrics = activity.resources.displayMetrics
                val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // The default display's metrics are copied into the activity's metrics object
                // before scaledDensity is derived from them.
                wm.defaultDisplay.getMetrics(metrics)
                // With fontScale now 1, scaledDensity equals density, so sp turns into the same
                // pixels as dp: at density 3, 14 sp gives 42 px.
                metrics.scaledDensity = configuration.fontScale * metrics.density
                // Views already inflated keep the text sizes they computed before this update.
                activity.baseContext.resources.updateConfiguration(configuration, metrics)
            }
        }

        // Returns the pixel height of the text wrapped to width pixels with a default paint at
        // textSize pixels; font padding is included, and centre alignment does not change the
        // height.
        @JvmStatic fun measureTextHeight(text: String, width: Int, textSize: Float): Int {
            val alignment = Layout.Alignment.ALIGN_CENTER

            val textPaint = TextPaint()
            textPaint.textSize = textSize

            val staticLayout: StaticLayout = StaticLayout.Builder
                .obtain(text, 0, text.length, textPaint, width)
                .setAlignment(alignment)
                .setLineSpacing(0.0f, 1.0f)
                .setIncludePad(true).build()
            return staticLayout.getHeight()
        }

        @JvmStatic fun underlineSubstring(textView: TextView, text: String, subText: String) {
            // indexOf finds the first occurrence only, so later repeats stay plain.
            val substringIndex = text.indexOf(subText)
            if (substringIndex == -1) {
                // Substring not found, show the plain text
                textView.text = text
                return
            }

            val spannableString = SpannableString(text)

            // Apply underline to the desired substring
            spannableString.setSpan(
                UnderlineSpan(),
                substringIndex,
                substringIndex + subText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Set the SpannableString to the TextView
            textView.text = spannableString
        }


        // Buttons fade further when disabled, to 0.4, than the 0.6 used by the EditText, TextView
        // and View variants below.
        @JvmStatic fun setButtonEnabled(btn: Button, enabled: Boolean) {
            btn.isEnabled = enabled
            if (enabled) {
                btn.alpha = 1.0f;
            } else {
                btn.alpha = 0.4f;
            }
        }

        @JvmStatic fun setEditTextEnabled(et: EditText, enabled: Boolean) {
            et.isEnabled = enabled
            if (enabled) {
                et.alpha = 1.0f;
            } else {
                et.alpha = 0.6f;
            }
        }

        @JvmStatic fun setTextViewEnabled(et: TextView, enabled: Boolean) {
            et.isEnabled = enabled
            if (enabled) {
                et.alpha = 1.0f;
            } else {
                et.alpha = 0.6f;
            }
        }

        @JvmStatic fun setViewEnabled(et: View, enabled: Boolean) {
            et.isEnabled = enabled
            if (enabled) {
                et.alpha = 1.0f;
            } else {
                et.alpha = 0.6f;

            }
        }

        // Converts on the context's display metrics and truncates: 10 dp at density 2.625 is
        // 26.25, so 26 px.
        @JvmStatic fun dpToPixels(context: Context, dpValue: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                context.resources.displayMetrics
            ).toInt()
        }

        // Same conversion as dpToPixels, but takes an Int and accepts null; a null context gives 0
        // instead of throwing.
        @JvmStatic fun dimenToPixels(context: Context?, dValue: Int): Int {
            return if (context != null) {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dValue.toFloat(),
                    context.resources.displayMetrics
                ).toInt()
            } else {
                0
            }
        }

        // Delegates to the nested ThemeSetup, which creates the object on first call and stores it
        // in the companion's instance field.
        @JvmStatic fun getInstance(): ViewUtils {
            return ThemeSetup.getInstance()
        }

        @JvmStatic fun isTabletCheck(ctx: Context): Boolean {
            return isTablet(ctx)
        }

        // Uses the current window's width, so the answer follows rotation and multi-window size: a
        // phone 1080 px wide at density 2.625 is about 411 dp, false, yet in landscape at 2340 px
        // it is about 891 dp, true. applyOrientationLock uses the smallest width instead, which
        // does not rotate.
        @JvmStatic fun isTablet(ctx: Context): Boolean {
            val currentWindowMetrics =
                WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(ctx)
            // Window width in dp
            val widthDp: Float =
                currentWindowMetrics.bounds.width() / ctx.resources.displayMetrics.density
            return widthDp >= 600f
        }

        @SuppressLint("SourceLockedOrientationActivity")
        @JvmStatic fun applyOrientationLock(activity: Activity) {
            try {
                // The smallest width does not change with rotation, so a phone held in
                // landscape is still treated as a phone.
                if (activity.resources.configuration.smallestScreenWidthDp >= 600) {
                    // USER_LANDSCAPE allows either landscape direction, subject to the user's
                    // rotation setting; USER_PORTRAIT below does the same for portrait.
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                } else {
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                }
            } catch (e: Exception) {
                // On failure the stack trace is printed and the earlier orientation request stays.
                e.printStackTrace()
            }
        }

        // Each call replaces the background with the badge circle and tints it by the bgColor key;
        // both colours are looked up by key name.
        @JvmStatic fun showBadge(textView: TextView, fgColor: String, bgColor: String, text: String) {
            textView.setVisibility(View.VISIBLE)
            textView.setTextColor(ThemeColors.getColor(fgColor))
            textView.setBackgroundResource(R.drawable.badge_circle)
            textView.getBackground().setColorFilter(ThemeColors.getColor(bgColor), PorterDuff.Mode.SRC_IN)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            textView.setText(text)
        }

         // Cases: 150 shows 99+ at 9 sp, 42 shows 42 at 10 sp, 0 or below hides the badge, and
         // text that is not an integer hides it through the catch.
         @JvmStatic fun setBadgeCount(view: TextView, countStr: String) {
            try {
                val number: Int = countStr.toInt()
                var badgeCount = countStr
                if (number > 0) {
                    if (number > 99) {
                        badgeCount = "99+"
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F)


                    } else {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)

                    }
                    // The view must already have a background; one without throws here and ends
                    // hidden through the catch.
                    view.getBackground().setColorFilter(
                        ThemeColors.getColor("highlight_color"),
                        PorterDuff.Mode.SRC_IN
                    )
                    view.setTextColor(Color.WHITE)
                    // The original string is shown for 1 to 99, so 07 keeps its leading zero.
                    view.text = badgeCount
                    view.setVisibility(View.VISIBLE)
                } else {

                    view.setVisibility(View.GONE)

                }

            } catch (e: Exception) {

                e.printStackTrace()
                view.setVisibility(View.GONE)

            }

        }


         // A null layer list does nothing. The existing highlight layer is reused when it is a
         // HighlightDrawable; otherwise a new one is built with fill and text paints from the
         // theme's navigation colours.
         @JvmStatic fun setHighlightLayer(highlightLayer: LayerDrawable?, text: String) {
            if (highlightLayer != null) {
                val layer = highlightLayer.findDrawableByLayerId(R.id.layer_highlight)
                val hd: HighlightDrawable = if (layer is HighlightDrawable) {
                    layer
                } else {
                    // Fallback: create new drawable if not found
                    val created = HighlightDrawable()
                    created.highlightBounds = Rect()
                    created.text = ""
                    created.mode = "fullScreen"
                    ThemeColors.getColor("highlight_color")
                    val foregroundColor = ThemeColors.getColor("nav_bar_foreground_color")
                    val fillPaint = Paint()
                    created.fillPaint = fillPaint
                    fillPaint.color = foregroundColor
                    fillPaint.isAntiAlias = true
                    fillPaint.style = Paint.Style.FILL
                    val secondaryPaint = Paint()
                    secondaryPaint.color = foregroundColor
                    secondaryPaint.isAntiAlias = true
                    secondaryPaint.style = Paint.Style.FILL
                    val textPaint = Paint()
                    created.textPaint = textPaint
                    textPaint.color = ThemeColors.getColor("nav_bar_bg_color")
                    textPaint.typeface = Typeface.DEFAULT
                    // Paint takes raw pixels, so this size does not follow density, and the text
                    // is drawn centred on its x position.
                    textPaint.textSize = 24.0f
                    textPaint.isAntiAlias = true
                    textPaint.textAlign = Paint.Align.CENTER
                    created
                }
                hd.text = text
                // Only the text 0 turns the highlight off; any other count, 99+ included, leaves
                // it on.
                hd.highlighted = !text.equals("0", ignoreCase = true)
                hd.invalidateSelf()
                // mutate before swapping so the change to this layer list does not reach drawables
                // sharing its state.
                highlightLayer.mutate()
                highlightLayer.setDrawableByLayerId(R.id.layer_highlight, hd)
            }
        }
    }

    /**
     * Holds the lazy shared-instance logic for ViewUtils and applies theme colours and disclosure
     * texts to an ImagePickerBuilder.
     */
    class ThemeSetup {
        companion object {
            @JvmStatic fun getInstance(): ViewUtils {
                if (instance == null) {
                    instance = ViewUtils()
                }
                return instance!!
            }

            @JvmStatic fun applyThemeColors(builder: ImagePickerBuilder) {
                // Any theme value other than light, ignoring case, passes false to
                // setLightStatusBar.
                val isLightTheme = ThemeConfig.theme.equals("light", ignoreCase = true)
                val navBgColor = ThemeColors.getColor("nav_bar_bg_color")
                val navFgColor = ThemeColors.getColor("nav_bar_foreground_color")
                val bodyBackgroundColor = ThemeColors.getColor("body_background")
                val primaryColor = ThemeColors.getColor("btn_primary_color")

                // The builder passed in is changed through chained setters; nothing is returned to
                // the caller.
                builder.setLightStatusBar(isLightTheme)
                    .setNavBgColor(navBgColor)
                    .setNavFgColor(navFgColor)
                    .setAccentColor(primaryColor)
                    .setBackgroundColor(bodyBackgroundColor)
            }

            @JvmStatic fun applyDialogMessages(builder: ImagePickerBuilder) {
                // The message built with true goes into the camera disclosure and the one with
                // false into the gallery disclosure; only each label is used, with the same Close
                // and Allow access button texts.
                val cameraMsg = PermissionMessages.buildPhotoPermissionMessage(true)
                val galleryMsg = PermissionMessages.buildPhotoPermissionMessage(false)

                builder.setCameraDisclosure(
                    ProminentDisclosure(
                        cameraMsg.label,
                        "Close",
                        "Allow access"
                    )
                )
                    .setGalleryDisclosure(
                        ProminentDisclosure(
                            galleryMsg.label,
                            "Close",
                            "Allow access"
                        )
                    )
            }
        }
    }



}
