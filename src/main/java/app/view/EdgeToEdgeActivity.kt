package app.view

import app.dispatch.StatusBarDrawMode
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref

/**
 * Base activity that displays content edge-to-edge.
 *
 * On API 35 and above, coloured spacer Views are added at the top and bottom of the
 * content and sized from the system bar insets. On API 34 and below, the status bar
 * and navigation bar colours are set on the window instead.
 * The root content view is padded from the system bar insets according to [edgeMode].
 * Devices whose model is "T2" skip the edge-to-edge setup.
 *
 * Usage:
 * - Extend this class for your root activities
 * - Subsequently set your content via setContentView
 * - The base class intercepts and automatically applies insets after inflation
 */

open class EdgeToEdgeActivity : AppCompatActivity() {

    /**
     * The edge-to-edge rendering mode to use.
     * Defaults to [StatusBarDrawMode.DRAW_AFTER_SYSTEM_BAR] which draws content after system bars.
     */
    val edgeMode: StatusBarDrawMode = StatusBarDrawMode.DRAW_AFTER_SYSTEM_BAR

    /**
     * Override to customize the status bar color for edge-to-edge screens.
     * This can be any color value (hex).
     */
    open val statusBarColor: Int = Color.BLACK

    /**
     * The navigation bar color for edge-to-edge screens.
     */
    val navigationBarColor: Int = Color.BLACK

    /**
     * Read once per instance. When true, both the edge-to-edge call in onCreate and the inset setup after
     * setContentView are skipped.
     */
    val isLegacyDevice =
        Build.MODEL.equals("T2", ignoreCase = true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Force font scale 1.0
        val config = resources.configuration
        // Caps the font scale at 1.0 so larger system font settings don't enlarge text; smaller
        // scales are kept as they are.
        if (config.fontScale > 1.0f) {
            config.fontScale = 1.0f
            val metrics = resources.displayMetrics
            val wm = getSystemService(WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)
            // Example: density 2.75 at scale 1.0 gives scaledDensity 2.75.
            metrics.scaledDensity = config.fontScale * metrics.density
            baseContext.resources.updateConfiguration(config, metrics)
        }

        val window: Window = window

        if (!isLegacyDevice) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        val wrapper = window.decorView
        val controller: WindowInsetsControllerCompat =
            if (Build.VERSION.SDK_INT >= 35) WindowInsetsControllerCompat(window, wrapper)
            else if (Build.VERSION.SDK_INT >= 30) WindowInsetsControllerCompat(window, wrapper)
            else if (Build.VERSION.SDK_INT >= 26) WindowInsetsControllerCompat(window, wrapper)
            else WindowInsetsControllerCompat(window, wrapper)

        // Determine if status bar icons should be dark based on the custom status bar color
        val currentStatusBarColor = statusBarColor
        val red = Color.red(currentStatusBarColor)
        val green = Color.green(currentStatusBarColor)
        val blue = Color.blue(currentStatusBarColor)
        // Simple luminance calculation
        val luminance = (0.299 * red + 0.587 * green + 0.114 * blue) / 255
        controller.isAppearanceLightStatusBars = luminance > 0.5


        // For API 34 and below, just set window features and colors
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = statusBarColor
            window.navigationBarColor = navigationBarColor
        }
    }

    /**
     * Final, so subclasses can't bypass the edge-to-edge setup through this overload.
     */
    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        if (isLegacyDevice) return

        setupEdgeToEdge()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        if (isLegacyDevice) return

        setupEdgeToEdge()
    }

    fun setupEdgeToEdge() {
        val contentParent = findViewById<ViewGroup>(android.R.id.content)
        // Expects the inflated layout root to be a ViewGroup at index 0. The spacers are added
        // only after this lookup.
        val rootView = contentParent.getChildAt(0) as ViewGroup
        val statusBarSpacer = Ref.ObjectRef<View?>()
        val navBarSpacer = Ref.ObjectRef<View?>()

        // Below API 35 both refs stay null, and the inset handler then only adjusts padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Retrieve colors (default to black)
            val sbColor = statusBarColor
            val nbColor = navigationBarColor

            // Create and add Status Bar Spacer
            statusBarSpacer.element = View(contentParent.context).apply {
                setBackgroundColor(sbColor)
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0 // Height will be set by insets
                ).apply {
                    gravity = Gravity.TOP
                }
            }
            // Added after the layout root, so each spacer draws above it at the top or bottom
            // edge.
            contentParent.addView(statusBarSpacer.element)

            // Create and add Navigation Bar Spacer
            navBarSpacer.element = View(contentParent.context).apply {
                setBackgroundColor(nbColor)
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0 // Height will be set by insets
                ).apply {
                    gravity = Gravity.BOTTOM
                }
            }
            contentParent.addView(navBarSpacer.element)
        }


        // kind 0 routes this handler's inset callback with the spacer refs and this activity.
        ViewCompat.setOnApplyWindowInsetsListener(
            rootView,
            ViewStateHandler(
                statusBarSpacer,
                navBarSpacer,
                this,
                0
            )
        )
    }

    /**
     * Used as a padding value of zero, not as a colour.
     */
    companion object {
        /**
         * A "No Color" constant used to reset padding when no system bar inset is required.
         */
        const val NO_COLOR = 0
    }

}
