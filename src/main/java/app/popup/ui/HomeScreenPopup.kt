/*
 * Builds and shows one home screen popup dialog from server-supplied popup data, and posts the
 * popup's log and RSVP requests. show() first checks the two static flags in the companion object
 * and a comma-separated block list read from preferences. If it proceeds, it sets both flags,
 * inflates the layout, picks the image, video or text sections from the popup type, and adds RSVP
 * buttons or a catalogue link button. The dialog, its binding and this instance are handed to the
 * loaders and click listeners. While either static flag stays true, every later show() call on any
 * instance returns without doing anything.
 */
package app.popup.ui

import android.app.AlertDialog
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.ExoPlayer
import api.ApiConfig
import app.catalogue.click.CatalogueClickListener
import app.config2.ThemeConfig
import app.core.SettingsHelper
import app.listeners.MultiActionClickListener
import app.home.popup.HomeScreenPopup as HomeScreenPopupData
import app.util3.DrawableFactory
import app.util3.SessionManager
import app.util3.ViewUtils
import databinding.MpdHomeScreenPopupBinding
import ext.collapse
import ext.dpToPx
import ext.hide
import ext.loadMedia
import ext.show
import listeners.SelectionClickListener
import urls.UrlBuilder
import network.ApiClient
import prefs.PreferenceStore
import theme.ThemeColors

/**
 * Holds the host activity and popup data for a single dialog; loaders and listeners receive this
 * instance so they can reach both.
 */
class HomeScreenPopup(@JvmField val activity: FragmentActivity, @JvmField val popupData: HomeScreenPopupData) {

    companion object {
        /**
         * Static, so it is shared by every instance; show() sets it to true and refuses to run
         * while it is true.
         */
        @JvmField
        var popupInProgress = false

        /**
         * Posts the popup id, the current user id, the brand token and the given isBlocked value
         * to the hsp_log endpoint; HspLogListener ignores the reply.
         */
        @JvmStatic
        fun sendHspLog(
            activity: FragmentActivity,
            popup: HomeScreenPopupData,
            isBlocked: String
        ) {

            // The user id is read from the session on each call, so it always matches the
            // currently stored setting.
            val userId = SessionManager.resolveSetting(SessionManager.instance, "user_id")
            val baseUrl = ApiConfig(activity).baseUrl
            val url = UrlBuilder.buildUrl(baseUrl, "online_api/v3/Homescreen/hsp_log")

            val params: HashMap<String, String> = HashMap()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["home_screen_popup_id"] = popup.id
            params["user_id"] = userId
            params["is_blocked"] = isBlocked

            ApiClient.postTimed(
                activity,
                url,
                params,
                false,
                "HomeScreenPopup",
                "Homescreen/hsp_log",
                HspLogListener()
            )
        }

        /**
         * Same request shape as sendHspLog, but it sends the caller's rsvpAction value to the
         * rsvp_action endpoint and answers to RsvpActionListener.
         */
        @JvmStatic
        fun sendRsvpAction(
            activity: FragmentActivity,
            popup: HomeScreenPopupData,
            rsvpAction: String
        ) {

            val userId = SessionManager.resolveSetting(SessionManager.instance, "user_id")
            val baseUrl = ApiConfig(activity).baseUrl
            val url = UrlBuilder.buildUrl(baseUrl, "online_api/v3/Homescreen/rsvp_action")

            val params: HashMap<String, String> = HashMap()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["home_screen_popup_id"] = popup.id
            params["user_id"] = userId
            params["rsvp_action"] = rsvpAction

            ApiClient.postTimed(
                activity,
                url,
                params,
                false,
                "HomeScreenPopup",
                "Homescreen/rsvp_action",
                RsvpActionListener()
            )
        }

        /**
         * Second static guard, checked together with popupInProgress; show() sets both at once.
         */
        @JvmField
        var dialogShowing: Boolean = false

    }

    /**
     * Lazy, so the PreferenceStore is created only when show() first reads the block list, not
     * when the object is built.
     */
    @JvmField
    val remoteConfig: Lazy<PreferenceStore> =
        lazy {
            PreferenceStore(activity)
        }

    /**
     * Null at construction; nothing in this class assigns it.
     */
    @JvmField
    var player: ExoPlayer? = null


    /**
     * Returns a new SettingsHelper wrapping this popup on every call.
     */
    fun createHelper(): SettingsHelper {
        return SettingsHelper(this)
    }


    fun show() {

        if (activity.isFinishing || dialogShowing || popupInProgress) {
            return
        }

        val store = remoteConfig.value
        val blockedCodes = store.getString("block_popup_codes", "")
        // Wrapping the list in commas lets whole codes match: the list "A,B" becomes ",A,B,",
        // which contains ",B," but not ",AB," for code "AB".
        val wrappedBlockCodes = ",$blockedCodes,"

        // Skip popups whose code is listed in the comma-separated block list
        if (wrappedBlockCodes.contains("," + popupData.code + ",")) {
            return
        }

        // The flags are set only after every early return, so a finishing activity or a blocked
        // code leaves them unchanged.
        dialogShowing = true
        popupInProgress = true

        val binding = MpdHomeScreenPopupBinding.inflate(activity.layoutInflater)

        val alert = AlertDialog.Builder(activity).setView(binding.root).create() ?: return
        alert.show()

        if (ViewUtils.instance == null) {
            ViewUtils.instance = ViewUtils()
        }
        // On tablets the dialog width is fixed at 400 dp converted to pixels; other devices keep
        // the default dialog width.
        if (ViewUtils.instance!!.isTabletCheck(activity)) {
            val window = alert.window
            if (window != null) {
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(alert.window?.attributes)
                layoutParams.width = dpToPx(400).toInt()
                window.attributes = layoutParams
            }
        }

        // "4:3" in any letter case gives 1.333…; any other ratio value gives 9/16 = 0.5625. The
        // result is passed to the image or video loader.
        val ratioValue = if (popupData.ratio.equals("4:3", true)) (4.0 / 3.0) else (9.0 / 16.0)

        // Media section: image types collapse the video view, video types hide the image and
        // progress bar, and any other type, such as "Only Text Popup", hides both.
        when {
            popupData.type.equals(
                "Image And Text Popup",
                true
            ) || popupData.type.equals(
                "Only Image Popup",
                true
            ) -> {
                collapse(binding.videoView)

                val imgLoader =
                    PopupImageLoader(binding, ratioValue, this)
                loadMedia(binding.mpdPopupContainer, 1, imgLoader)
            }

            popupData.type.equals(
                "Video And Text Popup",
                true
            ) || popupData.type.equals(
                "Only Video Popup",
                true
            ) -> {
                hide(binding.mpdImgBg)
                hide(binding.mpdVideoPbr)
                show(binding.videoView)

                val vidLoader =
                    PopupVideoPlayerLoader(binding, ratioValue, this)
                loadMedia(binding.mpdPopupContainer, 1, vidLoader)
            }

            else -> {
                hide(binding.mpdImgBg)
                collapse(binding.videoView)
            }
        }

        when {
            // Text is shown only for the three types named here; "Only Image Popup", "Only Video
            // Popup" and unknown types hide the text view.
            popupData.type.equals(
                "Image And Text Popup",
                true
            ) || popupData.type.equals(
                "Video And Text Popup",
                true
            ) || popupData.type.equals(
                "Only Text Popup",
                true
            ) -> {
                binding.mpdTxtBg.text = popupData.text
            }

            else -> {
                hide(binding.mpdTxtBg)
            }
        }

        // An RSVP value of "Yes", in any letter case, shows the primary and secondary action
        // buttons; otherwise the link button appears only when linkMyCatalogue is exactly "1".
        val rsvpType = popupData.rsvpType
        if (rsvpType.equals("Yes", true)) {
            show(binding.mpdActLayout)

            if (DrawableFactory.instance == null) {
                DrawableFactory.instance =
                    DrawableFactory()
            }
            // Going by the secondary button below, the first colour is the border and the second
            // is the fill, so the primary button is a single solid colour.
            binding.mpdActBtnP.background = DrawableFactory.instance!!.createRoundRect(
                activity,
                ThemeColors.getColor("btn_primary_color"),
                ThemeColors.getColor("btn_primary_color"),
                4,
                3
            )
            binding.mpdActBtnP.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))

            // The primary button gets SelectionClickListener with 2 and the secondary gets
            // CatalogueClickListener with 1; each also receives this popup and the dialog.
            binding.mpdActBtnP.setOnClickListener(SelectionClickListener(2, this, alert))

            if (DrawableFactory.instance == null) {
                DrawableFactory.instance =
                    DrawableFactory()
            }
            binding.mpdActBtnS.background = DrawableFactory.instance!!.createRoundRect(
                activity,
                ThemeColors.getColor("btn_secondary_border_color"),
                ThemeColors.getColor("btn_secondary_color"),
                4,
                3
            )
            binding.mpdActBtnS.setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"))

            binding.mpdActBtnS.setOnClickListener(CatalogueClickListener(1, this, alert))

            // The negative button is relabelled "Cancel" only in the RSVP and link branches;
            // otherwise it keeps its layout text.
            binding.mpdActBtnN.text = "Cancel"
        } else {

            if (popupData.linkMyCatalogue == "1") {
                binding.mpdActBtnN.text = "Cancel"

                show(binding.mpdActBtnLink)

                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = DrawableFactory()
                }

                binding.mpdActBtnLink.background = DrawableFactory.instance!!.createRoundRect(
                    activity,
                    ThemeColors.getColor("nav_secondary_bar_button_border"),
                    ThemeColors.getColor("nav_secondary_bar_button_bg"),
                    4, 3
                )

                binding.mpdActBtnLink.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
                binding.mpdActBtnLink.setOnClickListener(MultiActionClickListener(2, this, alert))
            }
        }

        var showCheckbox = false
        // Any value other than "0" turns the checkbox on, including an unexpected one.
        if (popupData.showAgainCheckbox != "0") {
            showCheckbox = true
        }

        // RSVP popups never show the checkbox, even when showAgainCheckbox asks for it.
        if (showCheckbox && !rsvpType.equals("Yes", true)) {
            show(binding.mpdCheckPopup)
        } else {
            collapse(binding.mpdCheckPopup)
        }

        if (DrawableFactory.instance == null) {
            DrawableFactory.instance =
                DrawableFactory()
        }
        // The negative button is styled and wired in every case, whatever the type or RSVP
        // setting.
        binding.mpdActBtnN.background = DrawableFactory.instance!!.createRoundRect(
            activity,
            ThemeColors.getColor("nav_secondary_bar_button_bg"),
            ThemeColors.getColor("nav_secondary_bar_button_bg"),
            4, 3
        )

        binding.mpdActBtnN.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))

        binding.mpdActBtnN.setOnClickListener(DismissDialogClickListener(alert, 0))

        // Set last, after every view is configured; the listener receives the binding and this
        // popup.
        alert.setOnDismissListener(PopupDismissListener(binding, this))
    }
}
