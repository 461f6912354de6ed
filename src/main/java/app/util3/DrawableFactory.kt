/*
 * Builds GradientDrawable and LayerDrawable backgrounds in code: bordered rounded rectangles,
 * ovals, underline stacks and boxes that pair a border with an end-aligned tinted icon. Each
 * drawable is new per call and holds no shared state, and the singleton only lets instance-style
 * callers reach the same companion factories. Sizes given in dp are converted with the context's
 * display metrics and truncated to whole pixels, while stroke widths passed as a plain Int stay in
 * raw pixels. Many companion names are aliases that forward unchanged to createRoundRect or
 * createAltIconBadgeLayer.
 */
package app.util3

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape
import android.util.TypedValue
import android.view.Gravity
import app.base.BaseActivity
import theme.ThemeColors
import com.evravan.jewelflowpro.R

class DrawableFactory {

    // The same factories through the shared instance, as Kotlin callers of getInstance() reach them.
    @JvmName("createRoundRectOf") fun createRoundRect(ctx: Context, strokeColor: Int, fillColor: Int, cornerRadiusDp: Int, strokeWidthPx: Int) =
        Companion.createRoundRect(ctx, strokeColor, fillColor, cornerRadiusDp, strokeWidthPx)
    @JvmName("createAltIconBadgeLayerOf") fun createAltIconBadgeLayer(ctx: Context, bgColor: Int, strokeColor: Int, iconTintColor: Int) =
        Companion.createAltIconBadgeLayer(ctx, bgColor, strokeColor, iconTintColor)

    companion object {
        // Same as getInstance, kept as a second entry point.
        @JvmStatic fun ensureInstance(): DrawableFactory = getInstance()

        // The KAM screens' names: a bordered rounded rect, and the form field's bordered box with its icon.
        @JvmStatic fun createRoundedDrawable(ctx: Context, strokeColor: Int, fillColor: Int, cornerRadiusDp: Int, strokeWidthPx: Int) =
            createRoundRect(ctx, strokeColor, fillColor, cornerRadiusDp, strokeWidthPx)
        @JvmStatic fun createStrokeBackground(ctx: Context, strokeColor: Int, fillColor: Int, cornerRadiusDp: Int, strokeWidthPx: Int) =
            createRoundRect(ctx, strokeColor, fillColor, cornerRadiusDp, strokeWidthPx)
        @JvmStatic fun createFieldBackground(ctx: Context, bgColor: Int, strokeColor: Int, iconTintColor: Int) =
            createAltIconBadgeLayer(ctx, bgColor, strokeColor, iconTintColor)
        // The same under the order screens' names; fieldBackground is the plain bordered box of a date field.
        @JvmStatic fun spinnerBackground(ctx: Context, bgColor: Int, strokeColor: Int, iconTintColor: Int) =
            createAltIconBadgeLayer(ctx, bgColor, strokeColor, iconTintColor)
        @JvmStatic fun roundedBackground(ctx: Context, strokeColor: Int, fillColor: Int, cornerRadiusDp: Int, strokeWidthPx: Int) =
            createRoundRect(ctx, strokeColor, fillColor, cornerRadiusDp, strokeWidthPx)
        @JvmStatic fun createBorderedRect(ctx: Context, strokeColor: Int, fillColor: Int, cornerRadiusDp: Int, strokeWidthPx: Int) =
            createRoundRect(ctx, strokeColor, fillColor, cornerRadiusDp, strokeWidthPx)
        // Uses fixed 2 dp corners and a 2 px stroke, and takes the fill before the stroke, the
        // reverse of createRoundRect's order.
        @JvmStatic fun fieldBackground(ctx: Context, bgColor: Int, strokeColor: Int) =
            createRoundRect(ctx, strokeColor, bgColor, 2, 2)
        // The profile and product screens' names: spinner box with its icon, rounded rect, date box.
        @JvmStatic fun createDropdownBackground(ctx: Context, bgColor: Int, strokeColor: Int, iconTintColor: Int) =
            createAltIconBadgeLayer(ctx, bgColor, strokeColor, iconTintColor)
        @JvmStatic fun createRoundedBackground(ctx: Context, strokeColor: Int, fillColor: Int, cornerRadiusDp: Int, strokeWidthPx: Int) =
            createRoundRect(ctx, strokeColor, fillColor, cornerRadiusDp, strokeWidthPx)
        // Identical to fieldBackground.
        @JvmStatic fun createBoxBackground(ctx: Context, bgColor: Int, strokeColor: Int) = fieldBackground(ctx, bgColor, strokeColor)
        @JvmStatic fun createSpinnerBackground(ctx: Context, bgColor: Int, strokeColor: Int, iconTintColor: Int) =
            createAltIconBadgeLayer(ctx, bgColor, strokeColor, iconTintColor)
        @JvmStatic fun createBorderedBackground(ctx: Context, strokeColor: Int, fillColor: Int, cornerRadiusDp: Int, strokeWidthPx: Int) =
            createRoundRect(ctx, strokeColor, fillColor, cornerRadiusDp, strokeWidthPx)

        @JvmField
        var instance: DrawableFactory? = null

        // Lazily creates the shared instance on the first call; later calls return the stored one.
        @JvmStatic fun getInstance(): DrawableFactory {
            if (instance == null) {
                instance = DrawableFactory()
            }
            return instance!!
        }

        // =========================================================
        //  🔹 1. Rounded rectangle with fill + stroke
        // =========================================================
        @JvmStatic fun createRoundRect(
            ctx: Context,
            strokeColor: Int,      // border color
            fillColor: Int,        // background color
            cornerRadiusDp: Int,   // rounded corner
            strokeWidthPx: Int
        ): GradientDrawable {

            // The fill is set first, then a stroke of strokeWidthPx raw pixels; only the corner
            // radius goes through dp conversion.
            val d = GradientDrawable()
            d.setColor(fillColor)
            d.setStroke(strokeWidthPx, strokeColor)

            // Example: 8 dp at density 2.75 gives 22.0 and stays 22 px, while 3 dp at density 1.5
            // gives 4.5, truncated to 4 px.
            val radiusPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerRadiusDp.toFloat(),
                ctx.resources.displayMetrics
            ).toInt()

            d.cornerRadius = radiusPx.toFloat()
            return d
        }

        // =========================================================
        //  🔹 2. Oval border
        // =========================================================
        @JvmStatic fun createOvalBorder(
            strokeColor: Int,
            fillColor: Int
        ): GradientDrawable {

            // No context is needed because the 2 px stroke is not scaled, so the border looks
            // thinner on denser screens.
            val d = GradientDrawable()
            d.setColor(fillColor)
            d.setStroke(2, strokeColor)
            // The OVAL shape draws an ellipse inside the bounds, which becomes a circle when the
            // view is square.
            d.shape = GradientDrawable.OVAL
            return d
        }

        // =========================================================
        //  🔹 3. Underline layer
        // =========================================================
        @JvmStatic fun createUnderlineLayer(
            ctx: Context,
            underlineColor: Int,
            bgColor: Int,
            underlineHeightDp: Float
        ): LayerDrawable {

            // A ShapeDrawable paints black by default; the SRC_IN color filter recolors every
            // painted pixel to bgColor while keeping its alpha.
            val bgRect = ShapeDrawable().apply {
                shape = RectShape()
                setColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
                // Sets a bottom padding equal to the underline height in pixels. LayerDrawable
                // nests padding by default, so the next layer is inset from the bottom by this
                // amount.
                setPadding(
                    0,
                    0,
                    0,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        underlineHeightDp,
                        ctx.resources.displayMetrics
                    ).toInt()
                )
            }

            val underline = ShapeDrawable().apply {
                shape = RectShape()
                setColorFilter(underlineColor, PorterDuff.Mode.SRC_IN)
            }

            // Layer order sets drawing order: the background rect is drawn first and the underline
            // rect on top of it.
            return LayerDrawable(arrayOf(bgRect, underline))
        }

        // =========================================================
        //  🔹 4. Simple rectangle underline
        // =========================================================
        @JvmStatic fun createRectUnderlineLayer(
            ctx: Context,
            underlineColor: Int,
            bgColor: Int,
            underlineHeightDp: Int
        ): LayerDrawable {

            // Builds the same stack as createUnderlineLayer, but takes the height as an Int dp
            // value.
            val bg = ShapeDrawable().apply {
                shape = RectShape()
                setColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
                setPadding(
                    0,
                    0,
                    0,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        underlineHeightDp.toFloat(),
                        ctx.resources.displayMetrics
                    ).toInt()
                )
            }

            val underline = ShapeDrawable().apply {
                shape = RectShape()
                setColorFilter(underlineColor, PorterDuff.Mode.SRC_IN)
            }

            return LayerDrawable(arrayOf(bg, underline))
        }

        // =========================================================
        //  🔹 5. Circle image layer (icon with tint)
        // =========================================================
        @JvmStatic fun createCircleImageLayer(
            ctx: Context,
            iconRes: Int,
            tintColor: Int
        ): LayerDrawable {

            // White oval base beneath the icon; with SRC_IN, the circle is pure white regardless
            // of the default paint color.
            val circle = ShapeDrawable().apply {
                shape = OvalShape()
                setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }

            // iconRes must be a bitmap resource, because BitmapFactory.decodeResource returns null
            // for formats it cannot decode, such as vector drawables.
            val icon = BitmapDrawable(
                ctx.resources,
                BitmapFactory.decodeResource(ctx.resources, iconRes)
            ).apply {
                // SRC_IN keeps the icon's alpha shape and replaces its colors with tintColor.
                setColorFilter(
                    tintColor,
                    PorterDuff.Mode.SRC_IN
                )
            }

            // The icon layer fills the same bounds as the circle and is stretched to them, because
            // no gravity is set.
            return LayerDrawable(arrayOf(circle, icon))
        }

        @JvmStatic fun createIconBadgeLayer(
            activity: BaseActivity,
            bgColor: Int,
            strokeColor: Int,
            iconTintColor: Int
        ): LayerDrawable {

            // Background rounded square
            val bg = GradientDrawable().apply {
                setColor(bgColor)
                // 1.3 dp truncates to 1 px at density 1, 2 px at density 2 (2.6) and 3 px at
                // density 3 (3.9).
                setStroke(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1.3f,
                        activity.resources.displayMetrics
                    ).toInt(),
                    strokeColor
                )
                cornerRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    activity.resources.displayMetrics
                ).toInt().toFloat()
            }

            // Bitmap from drawable
            val bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.design_master_icon )

            val icon = BitmapDrawable(activity.resources, bitmap).apply {
                // Setting a gravity stops BitmapDrawable from stretching the bitmap to the layer
                // bounds, so it keeps its own size and sits against the end edge.
                gravity = Gravity.END
                setTint(iconTintColor)
            }

            return LayerDrawable(arrayOf(bg, icon))
        }

        // Same layout as createIconBadgeLayer, but it takes any Context and draws the add_icon
        // bitmap; most icon-box aliases above forward here.
        @JvmStatic fun createAltIconBadgeLayer(
            ctx: Context,
            bgColor: Int,
            strokeColor: Int,
            iconTintColor: Int
        ): LayerDrawable {

            // Background rounded square
            val bg = GradientDrawable().apply {
                setColor(bgColor)
                setStroke(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1.3f,
                        ctx.resources.displayMetrics
                    ).toInt(),
                    strokeColor
                )
                cornerRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    ctx.resources.displayMetrics
                ).toInt().toFloat()
            }

            // Bitmap from drawable
            val bitmap = BitmapFactory.decodeResource(ctx.resources, R.drawable.add_icon)

            val icon = BitmapDrawable(ctx.resources, bitmap).apply {
                gravity = Gravity.END
                setTint(iconTintColor)
            }

            return LayerDrawable(arrayOf(bg, icon))
        }

        @JvmStatic fun createStrokedRoundRect(
            activity: BaseActivity,
            bgColor: Int,
            strokeColor: Int
        ): GradientDrawable {

            // Uses a 1.5 dp stroke, truncated to whole pixels, and 2 dp corners; the activity is
            // used only for its display metrics.
            return GradientDrawable().apply {
                setColor(bgColor) // dynamic background

                setStroke(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1.5f,
                        activity.resources.displayMetrics
                    ).toInt(),
                    strokeColor // dynamic stroke
                )

                cornerRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    activity.resources.displayMetrics
                ).toInt().toFloat()
            }
        }

        @JvmStatic fun createTransparentBorder(ctx: Context): GradientDrawable {
            return GradientDrawable().apply {
                // The fill is transparent, so only the 1 dp border shows; its color is looked up
                // in ThemeColors under button_unselected_border_color at call time.
                setColor(Color.TRANSPARENT)

                setStroke(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1f,
                        ctx.resources.displayMetrics
                    ).toInt(),
                    ThemeColors.getColor("button_unselected_border_color")
                )

                cornerRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    ctx.resources.displayMetrics
                ).toInt().toFloat()
            }
        }

        // Rounded box with 20 dp corners and a 1 dp border; the FragmentActivity is used only for
        // its display metrics.
        @JvmStatic fun createCornerRoundDrawable(
            ctx: androidx.fragment.app.FragmentActivity,
            bgColor: Int,
            strokeColor: Int,
        ): GradientDrawable {
            return GradientDrawable().apply {
                setColor(bgColor) // dynamic background

                setStroke(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1f,
                        ctx.resources.displayMetrics
                    ).toInt(),
                    strokeColor
                )

                cornerRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    ctx.resources.displayMetrics
                ).toInt().toFloat()
            }
        }

    }
}
