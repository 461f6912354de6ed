/*
 * Sets up each activity's window before and after its layout is set. onCreate applies font scale
 * and orientation lock, adds FLAG_SECURE when required, turns on edge-to-edge drawing and picks
 * the status bar appearance. On API 34 and below it also colors the system bars directly. Both
 * setContentView overloads then call addStatusBarViews, which installs CompositeCallback on the
 * layout root to size bar backgrounds and pad the layout from window insets. Subclasses steer this
 * through statusBarMode, navigationBarColor, getStatusBarColor, getStatusBarStyle and
 * isStatusBarEnabled.
 */
package app.base

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.config2.ThemeConfig
import app.ui.dialogs.ToolbarHelper
import app.util3.AppHelpers
import app.util3.ViewUtils as DeviceUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.jvm.internal.Ref
import app.window.SystemBarStyle
import theme.ThemeColors

open class BaseActivity : InjectedActivity() {
    /**
     * Set this before launching through activityResultLauncher; the launcher calls whatever
     * callback is stored when the result arrives, and a null callback drops the result.
     */
    @JvmField
    var resultCallback: ((@JvmWildcard ActivityResult) -> Unit)? = null

    /**
     * CompositeCallback reads this to choose vertical padding: DRAW_AFTER_SYSTEM_BAR pads top and
     * bottom, DRAW_BEHIND_NAVIGATION_BAR pads only the top, DRAW_BEHIND_STATUS_BAR pads only the
     * bottom, and any other value pads neither.
     */
    open val statusBarMode: SystemBarStyle = SystemBarStyle.DRAW_AFTER_SYSTEM_BAR

    /**
     * Looked up once, when the activity object is built; getStatusBarColor returns it unless a
     * subclass overrides that method.
     */
    private val statusBarColor: Int = ThemeColors.getColor("android_status_bar_color")

    open val navigationBarColor: Int = Color.BLACK

    /**
     * Compared case-insensitively with "light" in onCreate; a match requests a light status bar
     * appearance, and any other theme name leaves it dark.
     */
    private val statusBarStyle: String = ThemeConfig.theme

    /**
     * When true, onCreate skips the edge-to-edge setup and no bar views are added after setContentView.
     */
    private val isSpecialDevice: Boolean = Build.MODEL.contains("T2", true)

    /**
     * Registration happens during construction, which meets the AndroidX rule that result
     * launchers be registered before the activity is started.
     */
    @JvmField
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> resultCallback?.invoke(result) }

    open fun isStatusBarEnabled(): Boolean {
        return true
    }

    open fun getStatusBarColor(): Int {
        return statusBarColor
    }

    /**
     * True only for DialogSizedActivity subclasses running on a device that DeviceUtils treats as
     * a tablet. This is the same condition under which DialogSizedActivity shrinks its window.
     * CompositeCallback then drops vertical padding.
     */
    fun isDialogMode(): Boolean {
        if (this@BaseActivity is DialogSizedActivity) {
            if (DeviceUtils.instance == null) {
                DeviceUtils.instance = DeviceUtils()
            }
            checkNotNull(DeviceUtils.instance)
            if (DeviceUtils.isTabletCheck(this@BaseActivity)) {
                return true
            }
        }
        return false
    }

    /**
     * Needs the content to be set already: child 0 of the content frame must exist and be a
     * ViewGroup, or the cast fails. That child gets the insets listener.
     */
    fun addStatusBarViews() {
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        (contentView.getChildAt(ZERO_VALUE) as ViewGroup).let {
            // The refs are handed to the listener even when they stay null, as they do below API
            // 35; the listener then only pads.
            val topViewRef = Ref.ObjectRef<View?>()
            val bottomViewRef = Ref.ObjectRef<View?>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                val statusBarColor = getStatusBarColor()

                topViewRef.element = View(contentView.context).apply {
                    setBackgroundColor(statusBarColor)
                    // The content frame is a FrameLayout. These params extend MarginLayoutParams,
                    // which CompositeCallback casts to when resizing.
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0
                    ).apply {
                        gravity = Gravity.TOP
                    }
                }
                // Added after the layout, so the bar backgrounds draw above it. Their height stays
                // 0 until insets arrive.
                contentView.addView(topViewRef.element)

                val navigationBarColor = navigationBarColor
                bottomViewRef.element = View(contentView.context).apply {
                    setBackgroundColor(navigationBarColor)
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0
                    ).apply {
                        gravity = Gravity.BOTTOM
                    }
                }
                contentView.addView(bottomViewRef.element)
            }
            ViewCompat.setOnApplyWindowInsetsListener(
                it,
                CompositeCallback(topViewRef, bottomViewRef, this)
            )
        }
    }

    open fun getStatusBarStyle() = statusBarStyle

    fun createHeader(title: String): ToolbarHelper {
        val toolbarHelper = ToolbarHelper()
        toolbarHelper.setUp(this@BaseActivity, null, title)
        return toolbarHelper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DeviceUtils.instance == null) {
            DeviceUtils.instance = DeviceUtils()
        }
        checkNotNull(DeviceUtils.instance)
        // The DeviceUtils instance is created on demand before each static call that follows.
        DeviceUtils.adjustFontScale(this@BaseActivity)
        if (DeviceUtils.instance == null) {
            DeviceUtils.instance = DeviceUtils()
        }
        checkNotNull(DeviceUtils.instance)
        DeviceUtils.applyOrientationLock(this@BaseActivity)
        val window = this.window
        if (isStatusBarEnabled()) {
            if (AppHelpers.instance == null) {
                AppHelpers.instance = AppHelpers()
            }
            checkNotNull(AppHelpers.instance)
            // FLAG_SECURE keeps the window out of screenshots and off non-secure displays. It is
            // applied only when isStatusBarEnabled also returns true.
            if (AppHelpers.isPresenterRestricted()) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }
        // Drawing under the system bars is what makes the inset sizing and padding in
        // CompositeCallback necessary.
        if (!isSpecialDevice) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        val decorViewController = window.decorView
        val sdkInt = Build.VERSION.SDK_INT
        val insetsController = if (sdkInt >= 35) {
            WindowInsetsControllerCompat(window, decorViewController)
        } else if (sdkInt >= 30) {
            WindowInsetsControllerCompat(window, decorViewController)
        } else if (sdkInt >= 26) {
            WindowInsetsControllerCompat(window, decorViewController)
        } else {
            WindowInsetsControllerCompat(window, decorViewController)
        }
        insetsController.setAppearanceLightStatusBars(
            getStatusBarStyle().equals(
                "light", true
            )
        )
        // On API 34 and below the window paints the bar colors itself, which needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Newer versions rely on the views added in
        // addStatusBarViews instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getWindow().apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = this@BaseActivity.getStatusBarColor()
                navigationBarColor = this@BaseActivity.navigationBarColor
            }
        }
    }

    /**
     * Final, so subclasses cannot skip adding the bar views. Calling super first ensures the
     * content child exists when addStatusBarViews reads it.
     */
    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        if (!isSpecialDevice) {
            addStatusBarViews()
        }
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        if (!isSpecialDevice) {
            addStatusBarViews()
        }
    }

    companion object {
        /**
         * Used both as the index of the layout root inside the content frame and as the padding
         * for edges left unpadded.
         */
        const val ZERO_VALUE = 0
    }
}
