/*
 * Runs a point-of-sale scan screen in which codes from the camera decoder, from Bluetooth
 * broadcasts and from the text field all reach handleScannedCode. That method either posts the
 * code to the add-to-cart endpoint when the stored autoAdd flag is on, or loads the product into a
 * detail fragment: on tablets in the always-visible panel, on phones after swapping the camera
 * view for the detail panel. Add-to-cart responses refresh the cart totals grid and build
 * currentCartItem, so a later search for the same code opens that cart line in update mode; a
 * duplicate answer leads to a second request with force_add. Cart totals are also fetched on
 * create, on resume when the shared refresh flag is set, and when the detail fragment reports an
 * added product. Sound pools and Bluetooth receivers are released in onPause and recreated in
 * onResume, so they exist only while the screen is in the foreground.
 */
package com.evravan.jewelflowpro.feature_pos_scanner

import adapter.CartTotalAdapter
import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiConfig
import com.android.volley.VolleyError
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.internal.b_2
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.evravan.jewelflowpro.App
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.OrderItem
import com.evravan.jewelflowpro.common.models.FilterSet
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText
import app.config2.ThemeConfig
import databinding.ActivityPosScannerBinding
import app.util3.AppSession as AppConfig
import app.util3.PermissionMessages
import app.util3.getScreenSize
import app.util3.SessionCartStore
import app.util3.SessionManager
import network.ApiClient
import org.json.JSONException
import org.json.JSONObject
import app.base.BaseActivity
import prefs.AppPreferences
import product.ProductDetailFragment
import sound.NotificationSound
import theme.ThemeColors
import app.util3.ViewUtils
import app.ui.dialogs.AlertDialogBuilder as CustomAlertDialog
import app.ui.dialogs.ToolbarHelper as JfToolbar
import app.ui.dialogs.ToastHelper as ToastUtil

/**
 * Point-of-sale scanner screen.
 *
 * Reads product codes from the camera, a Bluetooth scanner or manual input and
 * either adds them to the cart directly or opens the product detail.
 */
class PosScannerActivity : BaseActivity() {

    // ── Scanner ───────────────────────────────────────────────────────────────

    var cameraInputEnabled = false

    // ── Duplicate entry dialog ────────────────────────────────────────────────

    var duplicateAlertDialog: AlertDialog? = null

    /**
     * Time in milliseconds of the last camera read that barcodeCallback accepted; later reads
     * closer than scanDebounceMs to it are dropped.
     */
    var lastScanTime = 0L

    // ── Cart state ────────────────────────────────────────────────────────────
    var currentCartItem: OrderItem? = null

    /**
     * Created on the main looper by the first delayed search in scheduleProductSearch; stays null
     * until then, so code that uses it goes through safe calls.
     */
    var mainHandler: Handler? = null
    /**
     * The delayed search that has not run yet. scheduleProductSearch cancels it before posting a
     * new one, and onPause removes it, so only the latest code in a burst is searched.
     */
    var pendingSearchTask: Runnable? = null

    // ── View binding ──────────────────────────────────────────────────────────

    lateinit var binding: ActivityPosScannerBinding
    /**
     * Holds both sound pools and their loaded sound ids; onPause sets the pools to null and
     * onResume rebuilds them when it finds them null.
     */
    lateinit var notificationSound: NotificationSound
    /**
     * Assigned only in onPrepareOptionsMenu; updateBarcodeMenuIcon checks isInitialized before
     * using it because broadcasts and onResume can arrive before the menu is prepared.
     */
    lateinit var barcodeScannerMenu: MenuItem
    /**
     * Its title switches between "Scan" while the camera is shown and empty while the phone detail
     * panel is open.
     */
    lateinit var jfToolbar: JfToolbar

    // ── Lazily created helpers ────────────────────────────────────────────────

    val apiConfig by lazy { ApiConfig(this) }

    // ── Layout ────────────────────────────────────────────────────────────────

    val isTabletLayout by lazy { resources.getBoolean(R.bool.isTablet) }

    /**
     * Registered in onResume for "BluetoothConnectionStatus" local broadcasts and unregistered in
     * onPause; it ignores the intent contents and rereads the shared connected flag to pick the
     * menu icon.
     */
    val bluetoothStatusReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updateBarcodeMenuIcon(AppConfig.getInstance().isBluetoothConnectedFlag)
            }
        }
    }

    /**
     * Registered for "BluetoothReadData" local broadcasts; being lazy, the same receiver instance
     * is registered in onResume and unregistered in onPause.
     */
    val bluetoothDataReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Intents without a "readValue" extra are ignored. Whitespace-only data trims to
                // empty and handleScannedCode drops it.
                val data = intent?.getStringExtra("readValue") ?: return
                handleScannedCode(data.trim())
            }
        }
    }

    /**
     * Passed to decodeContinuous, so it runs for every decoded frame while the camera preview is
     * active, not once per scan.
     */
    val barcodeCallback by lazy {
        BarcodeCallback { result ->
            // Ignore repeated reads of the same frame burst
            val now = System.currentTimeMillis()
            // Debounce that holds for any code: with reads at 1000, 1500 and 1800 ms, 1500 is
            // dropped (500 < 800) and 1800 is accepted (800 >= 800), and lastScanTime moves only
            // on accepted reads.
            if (now - lastScanTime >= scanDebounceMs) {
                lastScanTime = now
                // Keeps the string form of the decoder result both as the last product id and as
                // the code handed on.
                lastProductId = result.toString()
                handleScannedCode(lastProductId)
            }
        }
    }

    /**
     * Minimum gap in milliseconds between two accepted camera reads.
     */
    val scanDebounceMs = 800L
    val scanResetDelayMs = 3000L

    /**
     * Last code accepted from the camera; Bluetooth and typed codes do not update it.
     */
    var lastProductId = ""
    /**
     * Code last sent to the detail fragment by scheduleProductSearch. While empty the next search
     * runs at once; the view product button reopens this code.
     */
    var pendingScanCode = ""
    /**
     * Either "design_master" or "inventory_master"; sent as order_from with add-to-cart requests,
     * as which_master to the detail fragment, and copied onto currentCartItem.
     */
    var whichMaster: String = ""

    val preferences by lazy { AppPreferences(this) }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated without a parent and every required view is looked up by id; a
        // missing one makes missingView throw a NullPointerException that names the resource, so a
        // layout mismatch fails at start-up rather than later.
        val view = layoutInflater.inflate(R.layout.activity_pos_scanner, null, false)
        // Returns Nothing, so it can stand after the elvis operator and each looked-up value is
        // typed non-null.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val viewProduct = b_2.findViewByIdRecursive(view, R.id.btn_view_product) as Button? ?: missingView(R.id.btn_view_product)
        val dataInputField = b_2.findViewByIdRecursive(view, R.id.et_data_input) as MaterialEditText? ?: missingView(R.id.et_data_input)
        val sessionChevron = b_2.findViewByIdRecursive(view, R.id.iv_session_chevron) as ImageView? ?: missingView(R.id.iv_session_chevron)
        // Looked up only to verify that the view exists; the result is discarded, but its absence
        // still throws.
        b_2.findViewByIdRecursive(view, R.id.ll_scan_input) as LinearLayout? ?: missingView(R.id.ll_scan_input)
        val segmentContainer = b_2.findViewByIdRecursive(view, R.id.ll_segment_container) as LinearLayout? ?: missingView(R.id.ll_segment_container)
        val llProductDetail = b_2.findViewByIdRecursive(view, R.id.ll_product_detail) as LinearLayout? ?: missingView(R.id.ll_product_detail)
        val sessionInfoHeader = b_2.findViewByIdRecursive(view, R.id.ll_session_info) as LinearLayout? ?: missingView(R.id.ll_session_info)
        val tabDesign = b_2.findViewByIdRecursive(view, R.id.btn_tab_design) as Button? ?: missingView(R.id.btn_tab_design)
        val tabInventory = b_2.findViewByIdRecursive(view, R.id.btn_tab_inventory) as Button? ?: missingView(R.id.btn_tab_inventory)
        // The root view must be a RelativeLayout; any other root type throws a ClassCastException
        // here.
        val rootLayout = view as RelativeLayout
        val barcodeAutoscan = b_2.findViewByIdRecursive(view, R.id.barcode_autoscan) as DecoratedBarcodeView? ?: missingView(R.id.barcode_autoscan)
        val posRecyclerView = b_2.findViewByIdRecursive(view, R.id.rv_pos_cart) as RecyclerView? ?: missingView(R.id.rv_pos_cart)
        val cameraView = b_2.findViewByIdRecursive(view, R.id.rl_camera_view) as RelativeLayout? ?: missingView(R.id.rl_camera_view)
        val manualAddSwitch = b_2.findViewByIdRecursive(view, R.id.switch_auto_add) as SwitchMaterial? ?: missingView(R.id.switch_auto_add)
        val turnOnCamera = b_2.findViewByIdRecursive(view, R.id.switch_turn_on_camera) as SwitchMaterial? ?: missingView(R.id.switch_turn_on_camera)
        val sessionName = b_2.findViewByIdRecursive(view, R.id.tv_session_name) as TextView? ?: missingView(R.id.tv_session_name)
        val separatorView = b_2.findViewByIdRecursive<View>(view, R.id.view_separator) ?: missingView(R.id.view_separator)

        // The binding is built by hand, so the argument order must match the binding constructor's
        // parameter order.
        binding = ActivityPosScannerBinding(
            rootLayout, viewProduct, dataInputField, sessionChevron,
            segmentContainer, llProductDetail, sessionInfoHeader, tabDesign,
            tabInventory, barcodeAutoscan, posRecyclerView, cameraView,
            manualAddSwitch, turnOnCamera, sessionName, separatorView
        )
        setContentView(rootLayout)

        // Defaults to true when no "cameraInput" preference is stored; the camera switch below
        // changes only this field, not the preference.
        cameraInputEnabled = preferences.getBoolean("cameraInput", true)

        // Toolbar
        jfToolbar = JfToolbar().also {
            it.setup(this, null, "Scan")
        }
        // Must run after binding is assigned, because updateSessionLabel reads the bound views.
        updateSessionLabel()

        binding.apply {
            // May be null; the ignoreCase equals below returns false for a null receiver, so a
            // missing setting falls back to "inventory_master".
            val masterTab = AppConfig.getInstance().settings["default_design_inventory_tab_scanview_pos"]

            // A stored "intDesScanProd" value wins, and the setting only supplies the default:
            // with no stored value and setting "designs", whichMaster becomes "design_master".
            val masterTab1 = preferences.getString(
                "intDesScanProd",
                if (masterTab.equals("Designs", true)) "design_master" else "inventory_master"
            )
            whichMaster = masterTab1

            // The tab strip shows only for "Both" in any letter case; null or any other value
            // hides it and leaves whichMaster at its stored or default value.
            val available = AppConfig.getInstance().settings["show_design_inventory_tab_scanview_pos"]
                .equals("Both", true)

            if (available) {
                ViewUtils.show(segmentContainer)

                val bg = ThemeColors.getColor("menu_segment_inactive_bg")
                // The container gets the inactive colour with 15 px rounded corners; the selected
                // tab paints the active colour over it.
                val containerBg = GradientDrawable().apply {
                    setStroke(0, bg)
                    cornerRadius = 15f
                    setColor(bg)
                }
                segmentContainer.background = containerBg

                // ---- Inventory Tab ----
                tabInventory.apply {
                    setText(R.string.tab_inventory)
                    // If the stored value is neither known master name, neither tab is
                    // highlighted, though whichMaster still carries that value.
                    val isSelected = masterTab1.equals("inventory_master", ignoreCase = true)
                    setTextColor(ThemeColors.getColor(if (isSelected) "menu_segment_active_fg" else "menu_segment_inactive_fg"))
                    background = createRoundedBackground(if (isSelected) ThemeColors.getColor("menu_segment_active_bg") else Color.TRANSPARENT)
                }

                // ---- Design Tab ----
                tabDesign.apply {
                    setText(R.string.tab_designs)
                    val isSelected = masterTab1.equals("design_master", ignoreCase = true)
                    setTextColor(ThemeColors.getColor(if (isSelected) "menu_segment_active_fg" else "menu_segment_inactive_fg"))
                    background = createRoundedBackground(if (isSelected) ThemeColors.getColor("menu_segment_active_bg") else Color.TRANSPARENT)
                }

                // ---- Click Listeners ----
                tabInventory.setOnClickListener {
                    // Saving the choice makes it the start value next time, and updating
                    // whichMaster makes the next add-to-cart or search use it at once.
                    preferences.putString("intDesScanProd", "inventory_master")
                    whichMaster = "inventory_master"
                    tabInventory.setTextColor(ThemeColors.getColor("menu_segment_active_fg"))
                    tabDesign.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"))
                    tabInventory.background = createRoundedBackground(ThemeColors.getColor("menu_segment_active_bg"))
                    tabDesign.background = createRoundedBackground(Color.TRANSPARENT)
                }

                // Mirror of the inventory handler with the roles of the two tabs swapped.
                tabDesign.setOnClickListener {
                    preferences.putString("intDesScanProd", "design_master")
                    whichMaster = "design_master"
                    tabDesign.setTextColor(ThemeColors.getColor("menu_segment_active_fg"))
                    tabInventory.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"))
                    tabDesign.background = createRoundedBackground(ThemeColors.getColor("menu_segment_active_bg"))
                    tabInventory.background = createRoundedBackground(Color.TRANSPARENT)
                }

            } else {
                // Tabs not configured → hide container
                ViewUtils.hide(segmentContainer)
            }
        }

        // Scanner camera height
        val scanHeight = (getScreenSize().first * if (isTabletLayout) 0.35 else 0.75).toInt()
        // The preview height is a fraction of the first value from getScreenSize(): 0.35 on
        // tablets, 0.75 on phones, so 1080 gives 810 on a phone and 378 on a tablet.
        binding.barcodeAutoscan.apply {
            // Only QR codes are decoded from the camera; other barcode formats are not recognised
            // here.
            barcodeView.setDecoderFactory(DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE)))
            barcodeView.cameraSettings.isContinuousFocusEnabled = true
            barcodeView.cameraSettings.isAutoFocusEnabled = true
            this.decodeContinuous(barcodeCallback)
            // The new height takes effect only after requestLayout.
            layoutParams.height = scanHeight
            requestLayout()
        }

        // Sounds
        val soundPoolSuccess = newScanSoundPool()

        // Success and error sounds have separate pools, each limited to one stream by
        // newScanSoundPool.
        val soundPoolFailure = newScanSoundPool()

        notificationSound = NotificationSound().also {
            it.successPool = soundPoolSuccess
            it.successSoundId = 0
            it.errorPool = soundPoolFailure
            it.errorSoundId = 0
            // load returns the id that playScanSound later passes to play; loading is
            // asynchronous, so a play issued before it finishes may stay silent.
            it.successSoundId = soundPoolSuccess.load(this, R.raw.beep_3, 1)
            it.errorSoundId = (it.errorPool as SoundPool?)?.load(this, R.raw.error_110b, 1) ?: 0
        }

        // Settings defaults
        binding.apply {
            // Reflects the same "autoAdd" preference, default off, that handleScannedCode reads on
            // every scan.
            manualAddSwitch.isChecked = preferences.getBoolean("autoAdd", false)
            // Switch state and preview visibility both follow cameraInputEnabled, so the two start
            // out consistent.
            if (cameraInputEnabled) {
                turnOnCamera.isChecked = true
                barcodeAutoscan.visibility = View.VISIBLE
            } else {
                turnOnCamera.isChecked = false
                barcodeAutoscan.visibility = View.GONE
            }
        }

        // ── Product detail panel / view product button ────────────────────────
        // Tablet: the detail panel is always visible and the button is hidden.
        // Phone: the detail panel opens on scan; the button depends on the config.
        if (isTabletLayout) {
            // On tablets the detail panel stays visible beside the camera and the view product
            // button is not used.
            ViewUtils.show(binding.llProductDetail)
            ViewUtils.hide(binding.viewProduct)
        } else {
            ViewUtils.hide(binding.llProductDetail)

            // Only "show", in any letter case, displays the button; null or any other value hides
            // it.
            val showViewProduct = AppConfig.getInstance().settings["show_view_product_buttoon_app_scanview"]
                .equals("show", true)
            if (showViewProduct) {
                // SRC_IN replaces the background's colour with the theme's primary colour while
                // keeping its shape.
                binding.viewProduct.background.setColorFilter(
                    ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN
                )
                // The shared ViewUtils instance is created on first need before setButtonEnabled;
                // the same guard repeats wherever the button is enabled.
                if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                // Starts disabled; it is enabled after the first scan on a phone or after a
                // successful add-to-cart.
                ViewUtils.setButtonEnabled(binding.viewProduct, false)
                ViewUtils.show(binding.viewProduct)
            } else {
                ViewUtils.hide(binding.viewProduct)
            }
        }

        // ── IME / Done action ─────────────────────────────────────────────────
        binding.dataInputField.setOnEditorActionListener { _, actionId, event ->
            val isEnter = event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_DOWN
            // IME actions arrive with a null event, so isEnter is false for them and only isDone
            // can match.
            val isDone  = actionId == EditorInfo.IME_ACTION_DONE

            // Returns true for Enter or Done even when the field is empty, so the key is consumed
            // and not passed on.
            if (isEnter || isDone) {
                val value = binding.dataInputField.text.toString().trim()
                if (value.isNotEmpty()) {
                    handleScannedCode(value)
                    // The field is cleared only after a non-empty code was submitted.
                    binding.dataInputField.text = null
                }
                true
            } else false
        }

        // ── View product button ───────────────────────────────────────────────
        binding.viewProduct.setOnClickListener {
            // Reopens the last searched code; before any search pendingScanCode is empty and the
            // tap does nothing.
            if (pendingScanCode.isNotEmpty()) showProductDetail(pendingScanCode)
        }

        // ── Camera toggle ─────────────────────────────────────────────────────
        binding.turnOnCamera.setOnCheckedChangeListener { _, isChecked ->
            cameraInputEnabled = isChecked
            // Turning on also requires the camera permission through startScanner; turning off
            // pauses decoding as well as hiding the preview.
            if (isChecked) {
                binding.barcodeAutoscan.visibility = View.VISIBLE
                startScanner()
            } else {
                binding.barcodeAutoscan.visibility = View.GONE
                binding.barcodeAutoscan.pause()
            }
        }

        // ── Manual add switch ─────────────────────────────────────────────────
        binding.manualAddSwitch.setOnCheckedChangeListener { _, isChecked ->
            preferences.putBoolean("autoAdd", isChecked)
        }

        // ── Tap session header → focus keyboard ───────────────────────────────
        binding.sessionInfoHeader.setOnClickListener {
            // The keyboard is requested only if the field actually took focus.
            if (binding.dataInputField.requestFocus()) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.dataInputField, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // ── Camera permission ─────────────────────────────────────────────────
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the camera permission a non-cancelable dialog either requests it or, on
            // Close, finishes the activity.
            val captureDeniedDialog = PermissionMessages.buildPhotoPermissionMessage(true)
            AlertDialog.Builder(this).apply {
                setMessage(captureDeniedDialog.label)
                // The request code passed here is the same one onRequestPermissionsResult checks.
                setPositiveButton("Allow access") { _, _ ->
                    ActivityCompat.requestPermissions(
                        this@PosScannerActivity, arrayOf(Manifest.permission.CAMERA), 56775
                    )
                }
                setNegativeButton("Close") { _, _ -> finish() }
                setCancelable(false)
            }.show()
        }

        // Initial totals load; the empty callback means nothing follows completion.
        fetchCartTotal(SessionManager.getSetting("user_id")) { }

        // Refresh the cart totals after a product was added from the detail panel
        supportFragmentManager.setFragmentResultListener(
            "onProductAddedUpdate",
            this
        ) { _, _ ->
            fetchCartTotal(SessionManager.getSetting("user_id")) { }
        }
    }

    /**
     * The barcode scanner item is shown only when the cart setting is "show" and, on phones, the
     * detail panel is closed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_pos_scanner, menu)
        menu.findItem(R.id.barcode_scanner).isVisible =
            AppConfig.getInstance().settings["show_pos_scanner_in_cart"].equals("show", true)
        // On phone, hide the scanner menu while the product detail is open
        if (!isTabletLayout && binding.llProductDetail.visibility == View.VISIBLE) {
            menu.findItem(R.id.barcode_scanner).isVisible = false
        }
        // The cart count item is always hidden on this screen.
        menu.findItem(R.id.cart_count).setVisible(false)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The intent is built on every call but used only for the barcode item when no Bluetooth
        // device is connected.
        val intent = Intent(this, BluetoothScannerActivity::class.java)
        if (item.itemId == R.id.barcode_scanner) {
            // When connected, the barcode item asks to disconnect, and Yes calls disconnect on the
            // App's analytics object if it is present; otherwise it opens the Bluetooth scanner
            // screen.
            if (AppConfig.getInstance().isBluetoothConnectedFlag) {
                val builder = CustomAlertDialog.create(this)
                builder.setMessage("Are you sure you want to disconnect the device?", true)
                builder.setPositiveButton("Yes", true)
                builder.setNegativeButton("No", true)
                builder.cancelable = false
                builder.setColors(
                    ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color")
                )
                builder.iconType = 1
                builder.buttonListener = object : CustomAlertDialog.ButtonListener {
                    override fun onNegative() {}
                    override fun onPositive() {
                        val app = application as App
                        app.analytics?.disconnect()
                    }
                }
                builder.show()
            } else {
                startActivity(intent)
            }
        }
        // Always returns the superclass result, including for the barcode item handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each release here is paired with a rebuild or registration in onResume.
     */
    override fun onPause() {
        super.onPause()
        binding.barcodeAutoscan.pause()
        notificationSound.apply {
            (successPool as SoundPool?)?.release()
            (errorPool as SoundPool?)?.release()
            // Nulling the pools makes onResume rebuild them and makes playScanSound's safe calls
            // do nothing while paused.
            successPool = null; successSoundId = 0; errorPool = null; errorSoundId = 0
        }
        // Cancels a queued search so it does not replace the fragment while paused; the handler
        // itself is kept.
        pendingSearchTask?.let { mainHandler?.removeCallbacks(it) }
        // Unregisters the same lazy receivers that onResume registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothStatusReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothDataReceiver)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Captured each time the menu is prepared, so updateBarcodeMenuIcon and the panel switches
        // act on the current item.
        barcodeScannerMenu = menu.findItem(R.id.barcode_scanner)
        updateBarcodeMenuIcon(AppConfig.getInstance().isBluetoothConnectedFlag)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code with a granted first result resumes the camera; any other
        // outcome, including an empty result array, finishes the activity.
        if (requestCode == 56775 && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startScanner()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Recreate the sound pools released in onPause
        notificationSound.apply {
            // Skipped on the first resume, because onCreate already built the pools; runs after
            // each onPause that released them.
            if (successPool == null) {
                val success = newScanSoundPool()
                successPool = success
                successSoundId = success.load(this@PosScannerActivity, R.raw.beep_3, 1)
                val error = newScanSoundPool()
                errorPool = error
                errorSoundId = error.load(this@PosScannerActivity, R.raw.error_110b, 1)
            }
        }
        // Register broadcast receivers
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(bluetoothStatusReceiver, IntentFilter("BluetoothConnectionStatus"))
        // The data receiver feeds Bluetooth scans into handleScannedCode while the screen is in
        // the foreground.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(bluetoothDataReceiver, IntentFilter("BluetoothReadData"))

        // Only starts the scanner if the camera permission is granted
        startScanner()

        // Reread on every resume, so the label reflects the current sessionId and stored session
        // name.
        updateSessionLabel()
        updateBarcodeMenuIcon(AppConfig.getInstance().isBluetoothConnectedFlag)

        // Refresh the cart totals when another screen asked for it
        if (AppConfig.getInstance().refreshCartCount) {
            // The shared flag is cleared before fetching, so one request from another screen
            // triggers one refresh.
            AppConfig.getInstance().refreshCartCount = false
            fetchCartTotal(SessionManager.getSetting("user_id")) { }
        }
    }

    override fun onBackPressed() {
        // On phone: if the product detail panel is open, go back to camera view
        // instead of closing the whole activity.
        if (!isTabletLayout && binding.llProductDetail.visibility == View.VISIBLE) {
            // Restores the phone camera layout that showProductDetail replaced, and restores the
            // "Scan" title.
            binding.apply {
                cameraView.visibility = View.VISIBLE
                llProductDetail.visibility = View.GONE
            }
            jfToolbar.titleView.text = "Scan"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Below Android Q the item stays hidden, matching updateBarcodeMenuIcon.
                barcodeScannerMenu.setVisible(true)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * On Android Q and later the icon shows the paired or unpaired state; below Q the item is
     * hidden instead.
     */
    fun updateBarcodeMenuIcon(isConnected: Boolean) {
        if (::barcodeScannerMenu.isInitialized) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                barcodeScannerMenu.icon = ContextCompat.getDrawable(
                    this, if (isConnected) R.drawable.ic_barcode_active_paired
                    else R.drawable.ic_barcode_active
                )
            } else {
                barcodeScannerMenu.setVisible(false)
            }
        }
    }

    // ═════════════════════════════════════════════════════════════════════════

    // ── Core logic ────────────────────────────────────────────────────────────

    /**
     * Adds the scanned product directly to the cart via API.
     * Plays the success beep on success; on a duplicate entry either asks
     * for confirmation or force-adds, depending on the configuration.
     */
    fun addToCartScan(qrCode: String, isForceAdd: Boolean) {
        val url = apiConfig.baseUrl + "online_api/v3/Cart/AddToCartScan"
        // Keys and values are nullable because some come from settings lookups that may return
        // null.
        val params = HashMap<String?, String?>().apply {
            put("company_code",    ThemeConfig.getBrandToken())
            put("design_inventory", AppConfig.getInstance().settings["offline_scan_table"])
            put("table",           "temp_cart")
            put("mode",            "only_main_product")
            put("user_id",         SessionManager.getSetting("user_id"))
            put("type_of_user",    "normal_user")
            // Column name of the scanned code comes from the config
            put(AppConfig.getInstance().settings["offline_scan_table_columnname"], qrCode)
            put("order_from",      whichMaster)
            put("auto_add",        "1")
            // force_add is sent only on the retry after a duplicate answer, whether that retry is
            // automatic or confirmed in the dialog.
            if (isForceAdd) put("force_add", "1")
        }

        ApiClient.postTimed(this, url, params, true, "PosScannerActivity",
            "AddToCartScanAutoAdd", object : ApiClient.RequestCallback {
                override fun onStart() {}

                override fun onSuccess(response: String) {
                    try {
                        val json = JSONObject(response)
                        // A response without "ack" throws JSONException, which the outer catch
                        // absorbs, so no sound, message or cart update follows.
                        val ack = json.getString("ack") ?: "0"
                        // ack "1" means added, "3" means the product is already in the cart, and
                        // any other value is reported as an error.
                        if (ack.equals("1", ignoreCase = true)) {
                            // ── SUCCESS ──────────────────────────────────────
                            playScanSound(true)

                            if (json.has("msg"))
                                ToastUtil.show(
                                    this@PosScannerActivity, 1,
                                    json.getString("msg")
                                )

                            // With cart_style "1" the V2 cart screen is flagged to reload its
                            // contents.
                            if (AppConfig.getInstance().settings["cart_style"].equals("1", true))
                                ProductCartShortlistV2Activity.pendingCartRefresh = true

                            // Has its own catch, so malformed totals or summary data do not stop
                            // building currentCartItem below.
                            try {
                                if (json.has("cart_total")) {
                                    val summaryJson = json.getJSONObject("cart_total")
                                    androidx.lifecycle.i_2.updateCartTotals(summaryJson)
                                }

                                if (json.has("cart_summary")) {
                                    val svJSON = json.getJSONObject("cart_summary")
                                    // parseCartSummary receives a separate JSONObject rebuilt from
                                    // the summary's text.
                                    parseCartSummary(JSONObject(svJSON.toString()))
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            // Each non-empty key maps to an array whose first object describes one
                            // product line; together they form currentCartItem.
                            if (json.has("default_selection_id")) {
                                val jsonObj =
                                    json.getJSONObject("default_selection_id")
                                val catalogProduct = OrderItem()
                                val materialTypeValues = catalogProduct.materialTypes
                                catalogProduct.whichMaster = whichMaster
                                catalogProduct.scanCode = qrCode
                                val keys = jsonObj.keys()
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    if (key.length > 0) {
                                        val cartItem = OrderItem.CartItem()
                                        // Only the first object of each array is read; further
                                        // elements are ignored.
                                        val countryId = jsonObj.getJSONArray(key)
                                            .getJSONObject(0)
                                        cartItem.id = countryId.optString("product_id")
                                        cartItem.rawJson = countryId.toString()
                                        cartItem.inCart = countryId.optString("in_cart")
                                        cartItem.catName = countryId.optString("cat_name")
                                        cartItem.searchItemCode = countryId.optString("search_item_code")
                                        cartItem.random = countryId.optString("random")
                                        // Detailed fields are copied only when in_cart is "1", and
                                        // cartItemId and productId are taken from that entry, so
                                        // with two in-cart entries the later key wins.
                                        if (cartItem.inCart.equals("1", ignoreCase = true)) {
                                            catalogProduct.cartItemId = countryId.optString("id")
                                            catalogProduct.productId = cartItem.id
                                            cartItem.selectedGrossWt =
                                                countryId.optString("selected_gross_wt")
                                            cartItem.netWt = countryId.optString("net_wt")
                                            cartItem.size = countryId.optString("size")
                                            cartItem.karat = countryId.optString("karat")
                                            cartItem.piece = countryId.optString("piece")
                                            cartItem.tone = countryId.optString("tone")
                                            cartItem.certification =
                                                countryId.optString("certification")
                                            cartItem.hallmarking =
                                                countryId.optString("hallmarking")
                                            countryId.optString("price")
                                            cartItem.diamondCatalogueId =
                                                countryId.optString("diamond_catalogue_id")
                                            cartItem.quantity = countryId.optString("quantity")
                                            cartItem.remarks = countryId.optString("remarks")
                                            // Optional fields are copied only when present,
                                            // leaving the item's defaults otherwise.
                                            if (countryId.has("length_(inches)")) {
                                                cartItem.lengthInches =
                                                    countryId.optString("length_(inches)")
                                            }
                                            if (countryId.has("variant")) {
                                                cartItem.variant =
                                                    countryId.optString("variant")
                                            }
                                            if (countryId.has("material_types")) {
                                                val jsonArray =
                                                    countryId.getJSONArray("material_types")
                                                // Material types are collected without duplicates
                                                // across all in-cart entries: ["gold","diamond"]
                                                // then ["gold"] leaves two values.
                                                for (i in 0 until jsonArray.length()) {
                                                    if (!materialTypeValues
                                                            .contains(jsonArray.optString(i))
                                                    ) {
                                                        materialTypeValues
                                                            .add(jsonArray.optString(i))
                                                    }
                                                }
                                            }
                                            if (countryId.has("material_details")) {
                                                val jsonArray = countryId
                                                    .getJSONArray("material_details")
                                                // The item's detail list is replaced only for a
                                                // non-empty array; each detail is added to both the
                                                // line and the whole product.
                                                if (jsonArray.length() > 0) {
                                                    cartItem.materialDetails = ArrayList()
                                                    for (i in 0 until jsonArray.length()) {
                                                        val jsonObject = jsonArray
                                                            .getJSONObject(i)
                                                        val md = OrderItem.MaterialDetail()
                                                        md.id = jsonObject.optString("id")
                                                        md.cartId = jsonObject.optString("cart_id")
                                                        md.materialTableId = jsonObject
                                                            .optString("material_table_id")
                                                        md.materialId = jsonObject
                                                            .optString("material_id")
                                                        md.weight = jsonObject.optString("weight")
                                                        md.cts = jsonObject.optString("cts")
                                                        md.pieces = jsonObject.optString("pieces")
                                                        md.shapeId = jsonObject.optString("shape_id")
                                                        md.cutId = jsonObject.optString("cut_id")
                                                        md.colorId = jsonObject.optString("color_id")
                                                        md.clarityId = jsonObject.optString("clarity_id")
                                                        md.sieveSizeId = jsonObject
                                                            .optString("sieve_size_id")
                                                        md.materialType = jsonObject
                                                            .optString("material_type")
                                                        md.total = jsonObject.optString("total")
                                                        cartItem.materialDetails.add(md)
                                                        catalogProduct.materialDetails.add(md)
                                                    }
                                                }
                                            }
                                        }
                                        // Every entry is added to the product list, whether or not
                                        // it is in the cart.
                                        catalogProduct.productList.add(cartItem)
                                    }
                                }
                                // Replaces any earlier item; showProductSearchFragment compares
                                // its scanCode with the searched code to open the line in update
                                // mode.
                                currentCartItem = catalogProduct
                            }

                            // The tablet panel searches the qrCode sent in this request.
                            if (isTabletLayout) {
                                // Tablet: load the scanned product into the detail panel
                                scheduleProductSearch(qrCode)
                            } else {
                                // Phone: enable the view product button
                                if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                                // On phones, a successful add enables the button that opens the
                                // product detail.
                                ViewUtils.setButtonEnabled(binding.viewProduct, true)
                            }

                        } else if (ack.equals("3", ignoreCase = true)) {
                            // ── DUPLICATE ────────────────────────────────────
                            if (AppConfig.getInstance().settings["alert_duplicate_entry_cart"]
                                    .equals("yes", true)
                            ) {
                                // With the alert setting "yes", the user confirms first; otherwise
                                // the same code is re-sent with force_add straight away.
                                showDuplicateEntryDialog(qrCode)
                            } else {
                                // Force-add without asking
                                addToCartScan(qrCode, true)
                            }

                        } else {
                            // ── ERROR ────────────────────────────────────────
                            when {
                                // Message priority is "error", then "msg", then the generic retry
                                // string.
                                json.has("error") -> ToastUtil.show(
                                    this@PosScannerActivity, 1,
                                    json.getString("error")
                                )
                                json.has("msg") -> ToastUtil.show(
                                    this@PosScannerActivity, 1,
                                    json.getString("msg")
                                )
                                else -> ToastUtil.show(
                                    this@PosScannerActivity, 1,
                                    getString(R.string.something_went_wrong_try_again)
                                )
                            }
                        }
                        // Runs for every parsed response, whatever the ack value.
                        SessionCartStore.restoreCart(json)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // Network errors produce no message and no sound.
                override fun onError(error: VolleyError) {}
            })
    }

    fun updateSessionLabel() {
        binding.apply {
            // Compared case-sensitively with "Yes", unlike most other setting checks here, which
            // ignore case.
            val sessionMandatory =
                AppConfig.getInstance().settings["cart_operation_based_on_session"] == "Yes"
            if (sessionMandatory) {
                // If mandatory, ALWAYS show the label
                sessionInfoHeader.visibility = View.VISIBLE

                val sessionColor = ThemeColors.getColor("shimmer_view_fg_color")
                sessionName.setTextColor(sessionColor)

                // A sessionId of "0" counts as no session: a fixed text is shown and the chevron
                // hidden.
                if (AppConfig.getInstance().sessionId == "0") {
                    sessionName.text = "No Session Selected"
                    sessionChevron.visibility = View.GONE // Hide chevron if no session
                } else {
                    // The session name comes from the stored "sessionname" preference, empty by
                    // default.
                    sessionName.text = "Session: ${preferences.getString("sessionname", "")}"
                    sessionChevron.visibility = View.VISIBLE
                }
            } else {
                // If not mandatory, HIDE the label
                sessionInfoHeader.visibility = View.GONE
            }
        }
    }

    /** Play either the success or the error beep. */
    fun playScanSound(success: Boolean) {
        // Both sounds play at full left and right volume, priority 1, no loop and normal rate;
        // after onPause the pools are null and nothing plays.
        if (success) {
            (notificationSound.successPool as SoundPool?)?.play(
                notificationSound.successSoundId,
                1f, 1f, 1, 0, 1f
            )
        } else {
            (notificationSound.errorPool as SoundPool?)?.play(
                notificationSound.errorSoundId,
                1f, 1f, 1, 0, 1f
            )
        }
    }

    /**
     * Each pool is limited to one stream, so each sound has at most one instance playing at a
     * time.
     */
    private fun newScanSoundPool(): SoundPool = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        ).build()

    /** Resumes the camera preview when the permission is granted and camera input is on. */
    fun startScanner() {
        // Both conditions must hold; otherwise the call does nothing, and the camera switch,
        // onResume or the permission result calls it again later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED && cameraInputEnabled
        ) {
            // Resumes the inner barcode view, while the pause calls elsewhere go through the
            // decorated view.
            binding.barcodeAutoscan.barcodeView.resume()
        }
        // No else – onResume / onRequestPermissionsResult will retry once permitted.
    }

    // ── Product search ────────────────────────────────────────────────────────

    fun handleScannedCode(qrCode: String) {
        // Empty codes, including Bluetooth data that trimmed to nothing, are ignored.
        if (qrCode.length <= 0) return

        // The preference is read on every scan, so flipping the switch takes effect on the next
        // code without restarting.
        if (preferences.getBoolean("autoAdd", false)) {
            addToCartScan(qrCode, false)
            return
        }

        if (isTabletLayout) {
            scheduleProductSearch(qrCode)
        } else {
            // On phones the camera view gives way to the detail panel at once, and the button is
            // enabled so the product can be reopened later.
            showProductDetail(qrCode)

            // Enable the view product button
            if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
            ViewUtils.setButtonEnabled(binding.viewProduct, true)
        }
    }

    /**
     * Only the very first search runs immediately; pendingScanCode is never emptied again here, so
     * every later code waits 500 ms.
     */
    fun scheduleProductSearch(qrCode: String) {
        if (pendingScanCode.length == 0) {
            pendingScanCode = qrCode
            showProductSearchFragment(qrCode)
        } else {
            val task: (String) -> Unit = { code ->
                pendingScanCode = code
                showProductSearchFragment(code)
            }
            if (mainHandler == null) mainHandler = Handler(Looper.getMainLooper())
            // Debounce: if codes B and C arrive within 500 ms, B's task is removed before C's is
            // posted, and only C reaches the fragment.
            pendingSearchTask?.let { mainHandler?.removeCallbacks(it) }
            // pendingScanCode is updated only when the task runs, so it names the code actually
            // shown.
            val searchTask = Runnable { task(qrCode) }
            pendingSearchTask = searchTask
            mainHandler?.postDelayed(searchTask, 500L)
        }
    }

    /**
     * Builds a fresh detail fragment per search and replaces the one in the detail container.
     */
    fun showProductSearchFragment(qrCode: String) {
        val fm: FragmentManager = supportFragmentManager
        val ft = fm.beginTransaction()
        val productFragment: Fragment = ProductDetailFragment()

        val args = Bundle().apply {
            putBoolean("fromScan", true)
            putString("mode", "product_search_via_qrcode")
            putString("cat_id", "")
            putString("collection_id", "")
            putString("featured_id", "")
            putString("order_id", "")
            putString("catalogue_id", "")
            putString("search_key", "")
            // In plain search mode the scanned code travels as product_id with the QR search mode.
            putString("product_id", qrCode)
            putString("sort", AppConfig.getInstance().defaultSort)
            putInt("matrix_position", 0)
            putInt("matrix_count", 1)
            putString("from", "UPDATE CART")
            putString("which_master", whichMaster)
            putString("lanlaNexId", "")

            // If the scanned code is the product just added to the cart, open it for update
            currentCartItem?.let { info ->
                if (info.scanCode == qrCode) {
                    // When the code matches the last added item, the mode, product_id and
                    // which_master set above are overwritten to edit that cart line.
                    putString("mode", "UpdateCart")
                    putString("table", "temp_cart")
                    putString("cartItemId", info.cartItemId)
                    putString("product_id", info.productId)
                    putString("which_master", info.whichMaster)
                    putString("design_master_id", info.productId)

                    putParcelableArrayList("product_list", info.productList)
                    putParcelableArrayList("checkboxes", info.checkboxes)

                    val keys = ArrayList<String>()
                    info.catalogueKeys?.let { catalogueKeys ->
                        for (param in catalogueKeys) {
                            // The "_param" text is removed from each key, so "size_param" becomes
                            // "size".
                            keys.add(param.replace("_param", ""))
                        }
                    }

                    putStringArrayList("catalogue_keys", keys)
                }
            }
        }
        productFragment.setArguments(args)

        ft.replace(R.id.detailView, productFragment, null)
        // Allowing state loss lets a delayed search commit even after the activity's state was
        // saved, at the cost that the change may be lost on restore.
        ft.commitAllowingStateLoss()
    }

    fun showProductDetail(qrCode: String) {
        binding.apply {
            cameraView.visibility = View.GONE
            llProductDetail.visibility = View.VISIBLE
        }
        // The toolbar title is blanked while the detail panel is open; onBackPressed sets it back
        // to "Scan".
        jfToolbar.titleView.text = ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            barcodeScannerMenu.setVisible(false)
        }

        // A search is skipped only when the same code is already loaded and the button setting is
        // not "hide": with pendingScanCode "A", code "A" and setting "show", the existing fragment
        // is shown again.
        if (pendingScanCode.length == 0 ||
            AppConfig.getInstance().settings["show_view_product_buttoon_app_scanview"].equals("hide", true) ||
            pendingScanCode != qrCode
        ) {
            scheduleProductSearch(qrCode)
        }
    }

    // ── Cart summary ──────────────────────────────────────────────────────────
    private fun parseCartSummary(json: JSONObject) {
        // Builds one chip group from parallel "label" and "values" arrays; it is added only when
        // "values" exists.
        val chips = ArrayList<FilterSet>()
        val chipGroup = FilterSet()
        if (json.has("label")) {
            try {
                val labelArr = json.getJSONArray("label")
                chipGroup.names = ArrayList()
                for (i in 0 until labelArr.length()) chipGroup.names.add(labelArr.getString(i))

                val valArr = json.optJSONArray("values")
                chipGroup.ids = ArrayList()
                if (valArr != null) {
                    for (i in 0 until valArr.length()) chipGroup.ids.add(valArr.getString(i))
                    chips.add(chipGroup)
                }

                // Called even when no group was added, which leaves the grid with an empty list;
                // with no "label" key nothing changes at all.
                showCartItems(chips)
                ProductCartShortlistV2Activity.pendingCartRefresh = true
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The first call sets up a three-column grid and adapter; later calls only swap the adapter's
     * items and refresh it.
     */
    fun showCartItems(labels: ArrayList<FilterSet>) {
        binding.apply {
            if (posRecyclerView.adapter == null) {
                val layoutManager = GridLayoutManager(this@PosScannerActivity, 3)
                posRecyclerView.layoutManager = layoutManager
                val adapter = CartTotalAdapter().apply {
                    items = labels
                }
                posRecyclerView.adapter = adapter
            } else {
                val adapter = posRecyclerView.adapter as CartTotalAdapter
                adapter.items = labels
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * afterCartTotal runs after success, after a parse failure and after a network error, so
     * callers always continue.
     */
    fun fetchCartTotal(
        userId: String?,
        afterCartTotal: () -> Unit
    ) {
        val url = apiConfig.baseUrl + "online_api/v3/Cart/CartTotal"
        val params = hashMapOf("user_id" to userId)
        // The current session id is sent with the request so totals match the active session.
        params["session_id"] = AppConfig.getInstance().sessionId
        params["company_code"] = ThemeConfig.getBrandToken()

        ApiClient.postQuiet(this, url, params, "PosScannerActivity", "CartTotal/wishlistTotal",
            object : ApiClient.RequestCallback {
                override fun onStart() {}
                override fun onSuccess(response: String) {
                    try {
                        val json = JSONObject(response)
                        parseCartSummary(json)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    afterCartTotal()
                }
                override fun onError(error: VolleyError) { afterCartTotal() }
            })
    }

    /**
     * Returns a new drawable on each call with the given colour and 15 px corners, used for the
     * tab backgrounds.
     */
    fun createRoundedBackground(color: Int) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = 15f
    }

    /**
     * Asks whether a product that is already in the cart should be added again.
     */
    private fun showDuplicateEntryDialog(qrCode: String) {
        try {
            // The error beep marks the duplicate before the dialog appears.
            playScanSound(false)
            val builder = CustomAlertDialog.create(this)
            builder.setTitle("Alert", true)
            builder.setMessage(
                "This Product already added in Cart. Are you sure you want to add this product again ?",
                true
            )
            builder.setPositiveButton(getString(R.string.ok), true)
            builder.cancelable = true
            // Only OK is offered; cancelling the dialog leaves the cart unchanged.
            builder.showNegativeButton = false
            builder.buttonListener = object : CustomAlertDialog.ButtonListener {
                override fun onNegative() {}
                override fun onPositive() {
                    // Confirming re-sends the same code with force_add.
                    addToCartScan(qrCode, true)
                }
            }
            builder.dismissListener = CustomAlertDialog.DismissListener {}
            // Keeps the shown dialog in duplicateAlertDialog.
            duplicateAlertDialog = builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val defaultIndex = 0
        const val initMarker = 0
    }
}
