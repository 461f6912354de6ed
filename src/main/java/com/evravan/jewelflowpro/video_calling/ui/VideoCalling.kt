/*
 * Hosts a video room: on creation it reads room details from the launching intent and closes
 * itself if they are missing or have an empty room id. Otherwise it registers the shared message
 * receiver for three room actions and builds the room fragment by reflection from the room fields
 * plus a brand token. One session setting decides both whether the window blocks screenshots and
 * whether the user joins as presenter. onDestroy unregisters the receiver only once roomData has
 * been assigned, which is also the point where registration happens.
 */
package com.evravan.jewelflowpro.video_calling.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.base.BaseActivity
import app.config2.ThemeConfig
import app.dispatch.OnMessageHandler
import app.dispatch2.IntentExtras
import app.videocall.model.RoomData
import app.ui.dialogs.ToastHelper
import app.util3.AppLogger
import app.util3.MessageBus
import app.util3.SessionManager
import app.videocall2.VideoCallViewModel
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.databinding.ActivityVideoCallingBinding

class VideoCalling : BaseActivity(){
    private val statusBarColor3: Int
        get() = Color.BLACK

    private val navigationBarColor3: Int
        get() = Color.BLACK

    /**
     * Both system bars are fixed to black through the private getters above.
     */
    override fun getStatusBarColor() = statusBarColor3
    override val navigationBarColor: Int get() = navigationBarColor3

    val viewModel: VideoCallViewModel by viewModels()
    lateinit var roomData: RoomData

    // ---------------- Flags ----------------
    companion object {
        const val UNSET_VALUE = 0
    }

    @SuppressLint("ObsoleteSdkInt", "PrivateResource")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityVideoCallingBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // A value of "0" (case-insensitive) sets FLAG_SECURE, which blocks screenshots and screen
        // recording of the call; the same setting equal to "1" makes isPresenter true below.
        if (SessionManager.ConfigStore.resolveSetting("vc_presentor").equals("0", true)){
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        val data = intent?.let {
            // From API 33 the typed lookup in IntentExtras is used; older versions fall back to
            // the deprecated untyped getParcelableExtra under the key "room_data". A null intent
            // gives null data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                IntentExtras.getRoomData(it)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("room_data")
            }
        } as RoomData?
        if (data == null || data.roomId.isEmpty()) {
            // Returning here leaves roomData uninitialized, which onDestroy checks before
            // unregistering.
            finish()
            ToastHelper.show(this, 0, "Room data not found")
            return
        }
        roomData = data
        val intentFilter = IntentFilter().apply {
            addAction("com.jewelflow.pro.ACTION_LOCK_ROOM_REQUEST")
            addAction("com.jewelflow.pro.ACTION_COMPLETE_ROOM_REQUEST")
            addAction("com.jewelflow.pro.ACTION_JUMP_TO_HOME")
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and all three actions
        // go to the single MessageBus.messageReceiver.
        registerReceiver(
            MessageBus.messageReceiver,
            intentFilter,
            Context.RECEIVER_NOT_EXPORTED
        )

        val defenceAPI = roomData.apiKey
        val defenceToken = ThemeConfig.getBrandToken()
        val userNameInfo = roomData.displayName
        val userId = roomData.userId
        val endPoint = roomData.endpoint
        val roleName = roomData.roleName
        val isPresenter =  SessionManager.ConfigStore.resolveSetting("vc_presentor").equals("1")
        val authToken = roomData.authToken
        val userName = roomData.userName
        val roomCode = roomData.roomCode
        val roomId = roomData.roomId
        val vdo = roomData.isVideoEnabled

        // Attach the room fragment via reflection
        try {
            val classname = "live.hms.roomkit.ui.meeting.HMSRoomFragment"
            // The class is found by name at runtime, so the parameter list below must match its
            // static newInstance exactly: six Strings, a primitive boolean, four Strings, then a
            // final primitive boolean.
            val fragmentClass = Class.forName(classname)
            val newInstanceMethod = fragmentClass.getMethod(
                "newInstance",
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType
            )

            // Arguments follow the parameter types in order: isPresenter fills the seventh slot
            // and vdo the last, the two boolean positions.
            val hmsRoomFragment = newInstanceMethod.invoke(
                null, // null for static method
                defenceAPI,
                defenceToken,
                userNameInfo,
                userId,
                endPoint,
                roleName,
                isPresenter,
                authToken,
                userName,
                roomCode,
                roomId,
                vdo
            ) as Fragment
            supportFragmentManager.commit {
                // replace swaps out any fragment already in flHMSRoomFrame.
                this.replace(R.id.flHMSRoomFrame, hmsRoomFragment, null)
            }

        } catch (e: ClassNotFoundException) {
            // Each failure is only logged, so the activity stays open without a room fragment.
            AppLogger.logExceptionWithContext(e,"HMSRoomFragment", "HMSRoomFragment class not found")
        } catch (e: NoSuchMethodException) {
            AppLogger.logExceptionWithContext(e,"HMSRoomFragment", "Method newInstance not found")
        } catch (e: Exception) {
            AppLogger.logExceptionWithContext(
                e,
                "HMSRoomFragment",
                "Error attaching HMSRoomFragment",
            )
        }
        // Set after the fragment attempt, so this activity receives bus messages even when
        // attaching failed.
        MessageBus.onMessageHandler = OnMessageHandler(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onDestroy() {
        // Without this check, an early return from onCreate would lead to unregistering a receiver
        // that was never registered, which throws.
        if (::roomData.isInitialized) {
            unregisterReceiver(MessageBus.messageReceiver)
        }
        super.onDestroy()
    }

}
