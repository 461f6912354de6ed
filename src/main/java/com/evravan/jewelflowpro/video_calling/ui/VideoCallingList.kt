/*
 * Shows the video-calling screen: a two-tab list of upcoming and past scheduled rooms, plus
 * buttons to join, start or schedule a call. onCreate themes the views, wires the listeners and,
 * when the session flag is_logged_in is "1", runs ScheduleListingObserverCoroutine.observe();
 * otherwise it renders the lists as they stand. pendingRooms, pastRooms and selectedTab are shared
 * state read by updateRoomList and updateButtonVisibility, so those two must run again after the
 * lists change. Both join paths, joinScheduledCall and checkLiveRooms, end in
 * handleAccessTokenResult, which opens VideoCalling. onResume closes this screen when a
 * VideoCalling task exists and otherwise starts schedule polling; onPause stops it.
 */
package com.evravan.jewelflowpro.video_calling.ui

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.SessionListAdapter
import app.catalogue.PopupCallback
import catalogue.CatalogueListBinding
import com.onesignal.common.ViewUtils
import com.evravan.jewelflowpro.R
import app.util3.ViewUtils as ViewHelper
import ui.binding.VideoCallingListBinding
import kotlinx.coroutines.launch
import app.videocall.model.RoomData as RoomModel
import schedule.VideoSchedule
import theme.ThemeColors
import app.util3.AppSession
import app.util3.SessionManager.ConfigStore
import app.util3.ViewUtils as DeviceInfo
import app.util3.DrawableFactory
import app.util3.Result as Resource
import app.videocall2.ScheduleListingObserverCoroutine
import videocall.VideoCallActivity
import app.videocall2.VideoCallViewModel

/**
 * The room lists below are mutable and reused across refreshes, so the adapters built in
 * updateRoomList hold these same instances rather than copies.
 */
class VideoCallingList : VideoCallActivity() {

    lateinit var binding: VideoCallingListBinding
    val viewModel: VideoCallViewModel by viewModels()

    /**
     * pendingRooms backs the UPCOMING tab. checkLiveRooms counts its "Live" entries, and its
     * emptiness decides which buttons updateButtonVisibility shows.
     */
    val pendingRooms  = arrayListOf<VideoSchedule>()
    val pastRooms     = arrayListOf<VideoSchedule>()
    /**
     * Holds "pending" or "past"; the tab listener sets only these two values, and readers compare
     * them ignoring case.
     */
    var selectedTab   = INITIAL_TAB
    @JvmField var searchQuery   = ""

    companion object {
        private const val INITIAL_TAB = "pending"
        /** Read (and dropped) by the listeners that act on this screen. */
        const val INITIAL_STATE = 0
        fun isPresenter(): Boolean = ConfigStore.getSetting("vc_presentor") == "1"
    }

    //region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and then bound; the binding's relativeLayout becomes the content
        // view.
        binding = VideoCallingListBinding.bind(layoutInflater.inflate(R.layout.video_calling_list, null, false))
        setContentView(binding.relativeLayout)
        ThemeColors.let {
            binding.toolbar.setBackgroundColor(it.getColor("nav_bar_bg_color"))
            binding.titleText.setTextColor(it.getColor("nav_bar_foreground_color"))
            binding.backButton.setColorFilter(it.getColor("nav_bar_foreground_color"))
        }

        binding.titleText.setText(R.string.video_calling)
        binding.backButton.setOnClickListener { finish() }

        // Only subscribers (vc_presentor "0") or logged-out users get this extra toolbar button. A
        // logged-in presenter never sees it. Tapping it joins with an empty schedule id.
        if (ConfigStore.getSetting("vc_presentor") == "0" || !ConfigStore.isLoggedIn()) {
            val onJoinCall = { joinScheduledCall("") }
            val joinCallButton = TextView(this)
            joinCallButton.text = "Join Call"
            joinCallButton.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
            joinCallButton.setPadding(ViewUtils.dpToPx(8), 0, ViewUtils.dpToPx(8), 0)
            joinCallButton.gravity = Gravity.CENTER
            joinCallButton.setTextAppearance(R.style.video_call_join_text)
            joinCallButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(35))
            // Wider gap on tablets
            params.rightMargin = ViewUtils.dpToPx(if (DeviceInfo.isTablet(joinCallButton.context)) 8 else 6)
            joinCallButton.layoutParams = params
            joinCallButton.background = DrawableFactory.getInstance().createRoundRect(
                joinCallButton.context,
                ThemeColors.getColor("nav_secondary_bar_button_border"),
                ThemeColors.getColor("nav_secondary_bar_button_bg"),
                6,
                2
            )
            joinCallButton.setOnClickListener { onJoinCall() }
            binding.actionContainer.addView(joinCallButton)
        }

        binding.loginRegisterContainer.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        binding.loginRegisterText.setTextColor(ThemeColors.getColor("login_register_fg_color"));

        // Buttons B, F, A and D draw their text in the primary color over a tinted background,
        // while E and C use the primary foreground color for their text.
        binding.buttonB.background.setTint(ThemeColors.getColor("btn_primary_color"))
        binding.buttonB.setTextColor(ThemeColors.getColor("btn_primary_color"));
        binding.buttonF.background.setTint(ThemeColors.getColor("btn_primary_color"))
        binding.buttonF.setTextColor(ThemeColors.getColor("btn_primary_color"));
        binding.buttonA.background.setTint(ThemeColors.getColor("btn_primary_color"))
        binding.buttonA.setTextColor(ThemeColors.getColor("btn_primary_color"));
        binding.buttonD.background.setTint(ThemeColors.getColor("btn_primary_color"))
        binding.buttonD.setTextColor(ThemeColors.getColor("btn_primary_color"));
        binding.buttonE.background.setTint(ThemeColors.getColor("btn_primary_color"))
        binding.buttonE.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        binding.buttonC.background.setTint(ThemeColors.getColor("btn_primary_color"))
        binding.buttonC.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));

        // Both views start hidden, and nothing in this screen shows them again.
        ViewHelper.hide(binding.joinContainer)
        ViewHelper.hide(binding.headerBar)
        if (isPresenter()) {
            // Presenters see buttonE labelled as start call. Its handler is checkLiveRooms for
            // both roles.
            binding.buttonE.text = getString(R.string.start_call)
        }

        // refreshStyle runs twice: once after the tab texts are set and again after the colors
        // change, so the second call is what applies the new colors.
        with(binding.segmentControl) {
            tabAText = "UPCOMING"
            tabBText = "PAST"
            refreshStyle()
            val activeColor = ThemeColors.getColor("btn_primary_color")
            val activeTextColor = ThemeColors.getColor("btn_primary_foreground_color")
            val inactiveBgColor = Color.parseColor("#cfcfcf")
            val inactiveTextColor = Color.BLACK

            activeBg = activeColor
            activeFg = activeTextColor

            inactiveBg = inactiveBgColor
            inactiveFg = inactiveTextColor

            refreshStyle()
            setTextSize(16)
            setHasBgAlpha(false)

        }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@VideoCallingList)
        }

        // Runs before any data arrives, so the buttons first reflect empty lists.
        updateButtonVisibility()
        // Presenters can see buttonC and buttonE side by side on the upcoming tab, so each gets a
        // smaller inner margin (4dp) where they meet.
        if (isPresenter()) {
            binding.buttonC.apply {
                val layoutParams = binding.buttonC.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(
                    ViewHelper.dp(8).toInt(), // left
                    ViewHelper.dp(8).toInt(), // top
                    ViewHelper.dp(4).toInt(), // right
                    ViewHelper.dp(4).toInt()  // bottom
                )
                // Apply the layout params to the view
                binding.buttonC.layoutParams = layoutParams
            }

            binding.buttonE.apply {
                val layoutParams = binding.buttonE.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(
                    ViewHelper.dp(4).toInt(), // left
                    ViewHelper.dp(8).toInt(), // top
                    ViewHelper.dp(8).toInt(), // right
                    ViewHelper.dp(8).toInt()  // bottom
                )
                // Apply the layout params to the view
                binding.buttonE.layoutParams = layoutParams
            }
        }
        // A pull to refresh reloads only when the session flag is "1"; for other users the gesture
        // starts nothing here.
        binding.swipeRefresh.setOnRefreshListener {
            if (AppSession.getInstance().sessionData["is_logged_in"] == "1") {
                lifecycleScope.launch {
                    ScheduleListingObserverCoroutine(this@VideoCallingList).observe()
                }
            }
        }

        binding.segmentControl.setOnTabChangeListener { index ->
            selectedTab = if (index == 0) "pending" else "past"
            updateRoomList()
        }

        binding.buttonB.setOnClickListener {
            // Presenters go straight to VideoCalling, while everyone else goes to RoomLogin.
            startActivity(Intent(this, if (isPresenter()) VideoCalling::class.java else RoomLogin::class.java))
        }
        binding.buttonF.setOnClickListener { finish() }
        // buttonA and buttonC behave the same way: they join with an empty schedule id when logged
        // in, and otherwise show the exit dialog.
        binding.buttonA.setOnClickListener {
            if (ConfigStore.isLoggedIn()) joinScheduledCall("")
            else showExitDialog()
        }
        binding.buttonE.setOnClickListener { checkLiveRooms() }
        binding.buttonD.setOnClickListener {
            // Opens ScheduleVideoCall for a result with request code 101.
            startActivityForResult(Intent(this, ScheduleVideoCall::class.java), 101)
        }
        binding.buttonC.setOnClickListener {
            if (ConfigStore.isLoggedIn()) joinScheduledCall("")
            else showExitDialog()
        }

        // The first load shows the loading indicator and launches the observer in lifecycleScope,
        // which is cancelled when the activity is destroyed. Logged-out users get the empty lists
        // rendered at once.
        if (AppSession.getInstance().sessionData["is_logged_in"] == "1") {
            ViewHelper.showLoading(this, true)
            lifecycleScope.launch { ScheduleListingObserverCoroutine(this@VideoCallingList).observe() }
        } else {
            updateRoomList()
        }
    }

    // Brings an already running call to the front instead of requesting a new access token.
    fun joinScheduledCall(scheduleId: String) {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Tasks are matched by their base activity's class name. A VideoCalling started with the
        // presenter flags in handleAccessTokenResult is the base of its own task, so it is found
        // here.
        val alreadyRunning = activityManager.appTasks.any { appTask ->
            appTask.taskInfo.baseActivity?.className == VideoCalling::class.java.name
        }

        if (alreadyRunning) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The first matching task is brought forward, and the method returns without showing
            // loading or requesting a token.
            for (appTask in activityManager.appTasks) {
                if (appTask.taskInfo.baseActivity?.className == VideoCalling::class.java.name) {
                    appTask.moveToFront()
                    break
                }
            }
            return
        }

        // The liveData builder runs GetAccessTokenCoroutine while this activity is at least
        // started. The value it emits goes to handleAccessTokenResult.
        ViewHelper.showLoading(this, true)
        liveData { app.videocall2.GetAccessTokenCoroutine(this, viewModel, scheduleId).run() }.observe(this, ::handleAccessTokenResult)
    }

    fun handleAccessTokenResult(result: Resource<RoomModel?>) {
        // Loading is hidden before branching, so both success and error clear it.
        ViewHelper.showLoading(this, false)
        when (result) {
            is Resource.Success -> {
                val roomData = result.data
                val intent = Intent(this, VideoCalling::class.java).apply {
                    putExtra("room_data", roomData)
                    // Presenters launch the call with NEW_TASK, MULTIPLE_TASK and NEW_DOCUMENT, so
                    // it runs in a separate task that joinScheduledCall and onResume can detect.
                    // Others open it in the current task.
                    if (ConfigStore.getSetting("vc_presentor") == "1") {
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    }
                }
                startActivity(intent)
            }
            is Resource.Error -> {
                // The error text has the form "<code>@@<message>"
                val split = result.message.resolve(this).split("@@")
                // For example, "-1@@Session expired" gives code "-1", which shows the exit dialog
                // and also a toast. Text without "@@" becomes the code alone with an empty
                // message, so no toast appears.
                val code = split[0]
                val message = split.getOrNull(1).orEmpty()
                if (code == "-1") showExitDialog()
                if (message.isNotEmpty()) Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onPause() {
        if (AppSession.getInstance().sessionData["is_logged_in"] == "1") {
            // Stopped under the same session-flag check that onResume uses to start polling, so
            // start and stop stay paired.
            viewModel.stopSchedulePolling()
        }
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        // Close this list while a call is running in its own task
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTasks = activityManager.appTasks
        // Finding a VideoCalling task finishes this screen and returns early, so polling is not
        // started.
        for (appTask in appTasks) {
            if (appTask.taskInfo.baseActivity?.className == VideoCalling::class.java.name) {
                finish()
                return
            }
        }
        if (AppSession.getInstance().sessionData["is_logged_in"] == "1") {
            viewModel.startSchedulePolling()
        }
    }
    //endregion

    //region UI helpers

    fun showExitDialog() {
        // The dialog is shown first and its text and colors are filled in afterwards through the
        // inflated binding.
        val alertBinding = CatalogueListBinding.inflate(layoutInflater)
        val dialogBuilder = AlertDialog.Builder(this).setView(alertBinding.root)
        val alertDialog = dialogBuilder.create()
        alertDialog.show()
        val message = getString(R.string.invalid_url_message)
        alertBinding.messageText.text = message
        alertBinding.messageText.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"))
        alertBinding.messageText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))

        with(alertBinding) {
            titleText.setText(R.string.session_expired)
            positiveButton.setOnClickListener {
                alertDialog.dismiss()
            }
            // Only the negative button leaves the screen: finishAffinity closes this activity and
            // the ones below it in the same task.
            negativeButton.setOnClickListener {
                alertDialog.dismiss()
                finishAffinity()
            }
        }
    }
    fun checkLiveRooms() {
        // Only upcoming rooms are counted, and status is matched ignoring case. One or more live
        // rooms show the dialog instead of requesting a token.
        val liveRooms = pendingRooms.count {
            it.status.equals("Live", ignoreCase = true)
        }
        if (liveRooms > 0) {
            showExitDialog()
        } else {
            ViewHelper.showLoading(this,true)
            // The presenter role is passed on as the string "1" or "0". The result is handled
            // exactly like a scheduled join.
            val isPresenter = if (isPresenter()) "1" else "0"
            liveData { app.videocall2.GetAccessTokenNowCoroutine(this, viewModel, isPresenter).run() }.observe(this, ::handleAccessTokenResult)
        }
    }
    /**
     * Returns the binding so callers can chain further view changes.
     */
    fun updateRoomList(): VideoCallingListBinding {
        val isPending = selectedTab.equals("pending", ignoreCase = true)
        with(binding) {
            if (isPending) {
                // A new adapter is built on every tab switch or refresh. Upcoming rows join only
                // when their status is "Live" (the rows that show Join); every other status only
                // shows a toast.
                recyclerView.adapter = SessionListAdapter(pendingRooms, PopupCallback(pendingRooms) { room ->
                    if (room.status.equals("Live", ignoreCase = true)) {
                        // The row's id is used as the schedule id when requesting the access
                        // token.
                        joinScheduledCall(room.id)
                    } else Toast.makeText(this@VideoCallingList, "Call is not Running", Toast.LENGTH_LONG).show()
                })
                ViewHelper.setVisible(emptyView, pendingRooms.isEmpty())
                ViewHelper.setVisible(recyclerView, pendingRooms.isNotEmpty())
            } else {
                // Past rows get no callback, so tapping them does nothing on this screen.
                recyclerView.adapter = SessionListAdapter(pastRooms, null)
                ViewHelper.setVisible(emptyView, pastRooms.isEmpty())
                ViewHelper.setVisible(recyclerView, pastRooms.isNotEmpty())
            }
            ViewCompat.setNestedScrollingEnabled(recyclerView, false)
            // Buttons are refreshed after the adapter swap, so both follow the same tab and list
            // contents.
            updateButtonVisibility()
        }
        return binding
    }
    fun updateButtonVisibility() {
        with(this.binding) {
            // Logged-out users lose buttons A, D, E and C. Buttons B and F are left as they are.
            val isLoggedIn = ConfigStore.isLoggedIn()
            if (!isLoggedIn) {
                ViewHelper.hide(buttonA)
                ViewHelper.hide(buttonD)
                ViewHelper.hide(buttonE)
                ViewHelper.hide(buttonC)
                return
            }

            // Subscriber means exactly "0". isPresenter requires "1", so for any other value both
            // checks are false.
            val isSubscribeUser = ConfigStore.getSetting("vc_presentor") == "0"
            if (selectedTab.equals("pending", ignoreCase = true)) {
                // With upcoming rooms, subscribers get buttonE (join now) and presenters get
                // buttonC and buttonE (start call). With none, buttonA or buttonD is offered instead.
                if (pendingRooms.size != 0) {
                    ViewHelper.hide(buttonA)
                    ViewHelper.hide(buttonD)
                    // For example, a subscriber with upcoming rooms sees E but not C, while a
                    // presenter sees both E and C.
                    ViewHelper.setVisible(buttonE, isSubscribeUser || isPresenter())
                    ViewHelper.setVisible(buttonC, isPresenter())
                } else {
                    ViewHelper.setVisible(buttonA, isSubscribeUser)
                    ViewHelper.setVisible(buttonD, isPresenter())
                    ViewHelper.hide(buttonE)
                    ViewHelper.hide(buttonC)
                }
            } else {
                // On the past tab, E and C are always hidden. A and D follow the emptiness of
                // pastRooms, the same way they do when the upcoming list is empty.
                if (pastRooms.size != 0) {
                    ViewHelper.hide(buttonA)
                    ViewHelper.hide(buttonD)
                } else {
                    ViewHelper.setVisible(buttonA, isSubscribeUser)
                    ViewHelper.setVisible(buttonD, isPresenter())
                }
                ViewHelper.hide(buttonE)
                ViewHelper.hide(buttonC)
            }
        }
    }

    /** Hands each value a LiveData emits to a callback (a method reference or a merged callback). */
    class LambdaObserver<T>(private val block: (T) -> Any?) : Observer<T> {
        /**
         * The block's return value is discarded, which lets any lambda, whatever it returns, act
         * as an Observer.
         */
        override fun onChanged(value: T) {
            block(value)
        }
    }
}
