package com.evravan.jewelflowpro.reward.ui

import android.os.Bundle
import android.text.Html
import android.widget.ScrollView
import android.widget.TextView
import app.base.BaseActivity
import app.util3.AppSession

/** How rewards are earned: the text the server's settings give for it, under the screen's header. */
class RewardsInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply {
            text = Html.fromHtml(AppSession.getInstance().settings["my_rewards_info_app"] ?: "", Html.FROM_HTML_MODE_COMPACT)
        }
        setContentView(ScrollView(this).apply { addView(text) })
        createHeader(AppSession.getInstance().settings["my_rewards_info_title_app"] ?: "Rewards Info")
    }
}
