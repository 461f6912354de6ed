/*
 * Runs the splash screen. onCreate applies the stored language and styles the loader. It then runs
 * a security check whose result starts server validation when online, loads master data through
 * showLoading when offline, or shows a blocking exit dialog. Later steps pass through
 * requestStartupPermissions, the 2350 permission result and the location callback toward
 * loginAndNavigate, which logs in or opens the login or main screen. binding is set in onCreate
 * and must exist before onPause and onResume read it.
 */
package com.evravan.jewelflowpro.feature_splash.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.actions.ActionSupplier
import app.catalogue.ActionClickListener
import androidx.core.content.ContextCompat as ColorResolver
import app.config2.ThemeConfig
import com.google.android.play.core.appupdate.AppUpdateManager
import app.core.ServiceLocator
import prefs.NetworkChecker
import prefs.PreferenceStore
import ui.binding.StoriesBinding
import app.dispatch.ActionLambda
import app.dispatch.ActivityCallback
import app.dispatch.ActivityExtensions
import app.dispatch.ListenerAdapter
import app.dispatch.MultiCaseSupplier
import app.dispatch.SupplierAction
import app.dispatch.SwitchCallback
import app.dispatch2.DispatchListener
import app.order.listeners.CallbackDispatcher
import app.security.SecurityChecker
import app.services.Services
import app.splash.SplashBaseActivity
import app.splash.SplashStateHandler
import app.splash.SplashValueCallback
import app.splash.SplashViewModel
import app.ui.dialogs.AlertDialogBuilder
import app.util3.AppHelpers
import app.util3.AppSession
import app.util3.AppUtils
import app.util3.DrawableFactory
import app.util3.PermissionMessages
import app.util3.SessionManager
import app.util3.ViewUtils.Companion.dpToPx
import extensions.hide
import extensions.show
import app.views.visibleIf
import android.widget.ProgressBar
import android.widget.TextView
import app.window.SystemBarStyle
import com.evravan.jewelflowpro.feature_account.LoginActivity
import com.evravan.jewelflowpro.feature_home.MainActivity
import java.util.Locale
import kotlin.system.exitProcess
import com.evravan.jewelflowpro.R

@SuppressLint("CustomSplashScreen")
class SplashActivity : SplashBaseActivity(){
    val appConfig by lazy(ActionSupplier(this, 7))

    lateinit var binding: StoriesBinding

    /**
     * Built on first access and cast, so a supplier result of another type throws
     * ClassCastException here; checkAppUpdate and onResume share this one instance.
     */
    val appUpdateManager: AppUpdateManager by lazy { MultiCaseSupplier(this, 4)() as AppUpdateManager }

    val viewModel: SplashViewModel by viewModels()

    override val statusBarMode: SystemBarStyle = SystemBarStyle.DRAW_BEHIND_SYSTEM_BAR
    override val navigationBarColor: Int = ThemeConfig.WHITE
    override fun getStatusBarColor(): Int = navigationBarColor
    // Dark status bar icons are not wanted on the white splash.
    override fun getStatusBarStyle(): String {
        return "dark"
    }
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 1640, whatever its resultCode, ends the activity and kills
        // the process with status 1.
        if (requestCode == 1640) {
            finish()
            exitProcess(1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A splash that is not the task root finishes before binding is set; finishing inside
        // onCreate sends Android straight to onDestroy, so onResume and onPause never read the
        // unset binding.
        if (!isTaskRoot) {
            finish()
            return
        }

        binding = StoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prefs = PreferenceStore(this, "jewelflow_App_data")
        val lang = prefs.getStringPreference("language", "en")
        // Makes sure the helper singleton exists
        AppHelpers.getInstance()
        // Only Hindi is honoured: "HI" or "hi" gives hi, while "fr", "en" or the default gives en.
        val languageCode = if (lang.equals("hi", ignoreCase = true)) "hi" else "en"
        val locale = Locale(languageCode)
        // Both the default locale and the resources configuration change, so later getString calls
        // such as the exit button label resolve in the chosen language.
        Locale.setDefault(locale)
        val res = resources
        val configuration = res.configuration
        configuration.setLocale(locale)
        res.updateConfiguration(configuration, res.displayMetrics)

        binding.root.setBackgroundColor(ThemeConfig.WHITE)

        binding.videoView.visibility = View.GONE
        binding.divider.show()
        binding.imageView.visibility = View.VISIBLE
        // The cast throws if the divider view is not a ProgressBar; the spinner gets the same dark
        // tint as the title below.
        val indeterminateDrawable = (binding.divider as ProgressBar).indeterminateDrawable
        indeterminateDrawable.colorFilter =
            PorterDuffColorFilter(Color.parseColor("#0d0d0d"), PorterDuff.Mode.SRC_IN)

        // The pair's first value is the pass flag, and its second is the message shown when the
        // check fails.
        val securityResult = SecurityChecker.getInstance().verify(this, false)
        if (securityResult.first) {
            // Online starts server validation, observed by the handler built with 0; offline goes
            // to showLoading, which loads master data instead.
            if (NetworkChecker(this).isOnline()) {
                viewModel.fetchValidateServer().observe(this, Observer(SplashStateHandler(this, 0)))
            } else {
                showLoading()
            }
        } else {
            val dialog = AlertDialogBuilder.create(this)
            dialog.setTitle("Security Check Failed", true)
            dialog.setMessage(securityResult.second, true)
            dialog.setPositiveButton(getString(R.string.splash_exit), true)
            dialog.setNegativeButton("", false)
            // The dialog is non-cancelable and has no close button, so only its buttons remain;
            // input is routed to SplashValueCallback.
            dialog.cancelable = false
            dialog.showCloseButton = false
            dialog.iconType = 5
            dialog.setColors(
                ColorResolver.getColor(this, R.color.splash_dialog_button),
                ColorResolver.getColor(this, R.color.splash_dialog_button_text),
                ColorResolver.getColor(this, R.color.splash_dialog_button),
                ColorResolver.getColor(this, R.color.splash_dialog_button_text)
            )
            dialog.inputListener = SplashValueCallback(this)
            dialog.show()
        }

        val primaryColor = Color.parseColor("#0d0d0d")
        binding.title.setTextColor(primaryColor)
        // The last argument is 1.5 dp converted to pixels and truncated by toInt, so a fractional
        // result such as 4.5 becomes 4.
        binding.title.background = DrawableFactory.getInstance().createRoundRect(
            this,
            primaryColor,
            0,
            4,
            dpToPx(1.5).toInt()
        )

        // This listener and the supplier launch below run after the security branch in every case,
        // including when the failure dialog is showing.
        binding.title.setOnClickListener(ActionClickListener(this, 7))

        ActivityExtensions.launchSupplier(this, SupplierAction(this, 6))
    }

    /**
     * Shows the spinner and hides the title, then re-checks connectivity so the icon appears only
     * when online at this moment. Master data is then observed through ActionLambda, which holds
     * this binding.
     */
    fun showLoading() : StoriesBinding{
        binding.divider.visibleIf(true)
        binding.title.hide()
        if(NetworkChecker(this).isOnline()) {
            (binding.icon as TextView).setTextColor(Color.BLACK)
            binding.icon.show()
        }else{
            binding.icon.hide()
        }

        viewModel.fetchMaster().observe(this, Observer(ActionLambda(2, this, binding)))

        return binding
    }


    companion object{
        const val baseValue = 0
        /**
         * Requests Play update info on the shared appUpdateManager, with separate success and
         * failure listeners that both hold the activity. checkAppUpdateCoroutine calls this when
         * version_specific_force_update is not Yes.
         */
        @JvmStatic
        fun checkAppUpdate(instance : SplashActivity){
            instance.appUpdateManager.getAppUpdateInfo().run {
                addOnSuccessListener(DispatchListener(SwitchCallback(instance, 7), 15))
                addOnFailureListener(ListenerAdapter(instance, 12))
            }

        }
    }

    override fun onLocationUpdate(lat: String, lon: String) {
        // Coordinates delivered to this callback go unchanged to the login step.
        loginAndNavigate(lat, lon)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // 2350 is the notification request code used in requestStartupPermissions; whether it
            // was granted or denied, location is fetched when the startup location step applies.
            2350 -> {
                if (AppSession.getInstance().settings["request_location_on_startup"].equals("Yes", ignoreCase = true) &&
                    AppUtils.hasLocationPermissions(this)) {
                    fetchLocation()
                } else {
                    // If the location setting is off or location permission is still missing,
                    // login runs with empty coordinates.
                    loginAndNavigate("", "")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Requires the binding to be initialized
        binding
    }

    override fun onResume() {
        super.onResume()
        // Requires the binding to be initialized
        binding
        // Runs on every resume, including the first one right after onCreate, so update info is
        // queried again each time the splash returns to the foreground.
        appUpdateManager.getAppUpdateInfo()
            .addOnSuccessListener(CallbackDispatcher(ActivityCallback(this, 4), 6))
    }

    /**
     * An absent setting counts as No. With location on, a missing location permission shows the
     * explanation dialog and stops here. Next, on Android 13+, a missing notification permission
     * is requested with 2350 and onRequestPermissionsResult resumes the flow; otherwise location
     * is fetched. With location off, the same notification step runs, then login uses empty
     * coordinates.
     */
    fun requestStartupPermissions() {
        val settings = AppSession.getInstance().settings
        val requestLocationOnStartup = settings["request_location_on_startup"] ?: "No"

        when {
            requestLocationOnStartup.equals("Yes", ignoreCase = true) -> {
                if (!AppUtils.hasLocationPermissions(this)) {
                    showPermissionDialog(
                        PermissionMessages.buildLocationPermissionMessage(3)
                    )
                    return
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 2350)
                    return
                }

                fetchLocation()
            }
            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 2350)
                    return
                }
                loginAndNavigate("", "")
            }
        }
    }

    /**
     * Credentials come from the jewelflow preferences, a separate file from the jewelflow_App_data
     * one that holds the language. Branch order matters: a stored auto-login flag of "1" wins even
     * when online login is configured. Otherwise the login screen opens if login_on_startup_online
     * is yes, or if ServiceLocator has a non-empty baseUrl and isConfigured is set. Failing both,
     * the main screen opens.
     */
    @SuppressLint("HardwareIds")
    fun loginAndNavigate(latitude: String, longitude: String) {
        val prefs = PreferenceStore(this, "jewelflow")
        val userName = prefs.getStringPreference("name", "")
        val password = prefs.getStringPreference("pass", "")
        // The flag is stored under key "0" and defaults to "0", so with nothing stored there is no
        // auto-login.
        val autoLogin = prefs.getStringPreference("0", "0").equals("1", true)

        val sessionManager = SessionManager.getInstance()
        val deviceIp = SessionManager.localIpAddress
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // A push subscription id equal to "false" is sent as an empty token.
        val pushToken = Services.currentUser.pushSubscription.id.let {
            if (it.equals("false", ignoreCase = true)) "" else it
        }

        when {
            autoLogin -> {
                SessionManager.getInstance().login(
                    activity = this,
                    mobile = userName,
                    pass = password,
                    lat = latitude,
                    lon = longitude,
                    token = pushToken,
                    model = Build.MODEL,
                    ipaddress = deviceIp,
                    androidId = deviceId,
                    useOtp = false,
                    callback = DispatchListener(this, 16)

                )
            }

            AppSession.getInstance().settings["login_on_startup_online"].equals("yes", ignoreCase = true)
                    || (ServiceLocator.baseUrl.isNotEmpty() && ServiceLocator.isConfigured) -> {
                Intent(this, LoginActivity::class.java).also {
                    // Clearing the task and then finishing leaves no splash for Back to return to.
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(it)
                    finish()
                }
            }

            else -> {
                MainActivity.launchWithFlags(this, 0)
                finish()
            }
        }
    }


}
