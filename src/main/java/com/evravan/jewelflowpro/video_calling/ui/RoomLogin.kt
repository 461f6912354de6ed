/*
 * Turns a room code typed by a guest into an open call. The screen is built in code from an input
 * and a Join button. Each tap on Join that has a non-empty code builds and observes its own
 * liveData, so each tap starts a separate token run. The observer either starts VideoCalling with
 * the result's data and closes this screen, or shows the error message and leaves the form open.
 */
package com.evravan.jewelflowpro.video_calling.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.liveData
import app.util3.Result
import app.videocall2.GetAccessTokenCoroutine
import app.videocall2.VideoCallViewModel
import videocall.VideoCallActivity

/** A guest joins a call by its room code: the code buys an access token, then the call opens. */
class RoomLogin : VideoCallActivity() {

    /**
     * The view model is scoped to this activity by viewModels() and is passed into every token
     * run.
     */
    val viewModel: VideoCallViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val codeInput = EditText(this).apply { hint = "Room code" }
        val joinButton = Button(this).apply { text = "Join" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(codeInput)
            addView(joinButton)
        })
        createHeader("Join Video Call")
        joinButton.setOnClickListener {
            // The code is trimmed, so a code made only of spaces counts as empty and is rejected
            // before any request.
            val code = codeInput.text.toString().trim()
            if (code.isEmpty()) {
                Toast.makeText(this, "Please enter the room code", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Inside the builder, this is the LiveDataScope, and GetAccessTokenCoroutine is handed
            // that scope. The Result received below comes through it, and it is observed with the
            // activity as lifecycle owner.
            liveData { GetAccessTokenCoroutine(this, viewModel, code).run() }.observe(this) { result ->
                when (result) {
                    is Result.Success -> {
                        // The result's data travels under "room_data". finish() takes this screen
                        // off the back stack, so leaving the call does not come back to the code
                        // entry.
                        startActivity(Intent(this, VideoCalling::class.java).putExtra("room_data", result.data))
                        finish()
                    }
                    is Result.Error -> Toast.makeText(this, result.message.resolve(this), Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
