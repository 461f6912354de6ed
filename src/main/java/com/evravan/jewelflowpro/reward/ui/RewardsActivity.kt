/*
 * Shows the user's reward totals. onCreate inflates the layout and checks eight child views,
 * keeping four in the binding and only testing the rest for presence. It then sets the header
 * title, styles the totals box and shows a loader before observing fetchAllRewards. Every emitted
 * state goes to an ActionDispatcher, and a Success with data also rewrites the four totals through
 * updateViews. The info button opens RewardsInfoActivity.
 */
package com.evravan.jewelflowpro.reward.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import categorybinding.CategoryItemBinding
import androidx.core.content.ContextCompat as ColorResolver
import com.google.gson.internal.b_2
import app.ui.dialogs.LoaderDialog
import util.AppUtils as IncludedLayoutBinding
import app.rewards.RewardsBaseActivity
import app.rewards.RewardsViewModel
import app.actions2.ActionDispatcher
import app.util3.Result
import app.util3.AppSession
import app.util3.DrawableFactory
import extensions.bindClick as setClickAction
import com.evravan.jewelflowpro.R

class RewardsActivity : RewardsBaseActivity() {

    lateinit var binding: CategoryItemBinding
    private val viewModel by viewModels<RewardsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout and look up its required child views
        val view = layoutInflater.inflate(R.layout.activity_rewards, null, false)
        val includedView = b_2.findViewByIdRecursive(view, R.id.include_header) as View?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.include_header))
        IncludedLayoutBinding.bind(includedView)
        val button = b_2.findViewByIdRecursive(view, R.id.btn_primary_action) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_primary_action))
        // rewards_frame, ll_bottom_toolbar and total_reward_label are only checked for presence
        // and are never kept, so the layout must still contain them or onCreate throws.
        if (b_2.findViewByIdRecursive(view, R.id.rewards_frame) as FrameLayout? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rewards_frame))
        }
        val totalRewardLayout = b_2.findViewByIdRecursive(view, R.id.total_reward_layout) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.total_reward_layout))
        if (b_2.findViewByIdRecursive(view, R.id.ll_bottom_toolbar) as LinearLayout? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_bottom_toolbar))
        }
        // The cast requires a LinearLayout root; any other root throws ClassCastException.
        val rootLayout = view as LinearLayout
        val recyclerView = b_2.findViewByIdRecursive(view, R.id.recycler_view) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view))
        val textView = b_2.findViewByIdRecursive(view, R.id.total_reward_text) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.total_reward_text))
        if (b_2.findViewByIdRecursive(view, R.id.total_reward_label) as TextView? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.total_reward_label))
        }
        binding = CategoryItemBinding(rootLayout, button, totalRewardLayout, recyclerView, textView)
        setContentView(rootLayout)

        // If the settings lookup for this key gives null, the header falls back to the fixed "My
        // Rewards" title.
        val rewardTitle = AppSession.getInstance().settings["my_rewards_title_myaccount_app"]
        createHeader(rewardTitle ?: "My Rewards")

        // The shared DrawableFactory instance is created here when it is absent, before
        // createUnderlineLayer below is called.
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = DrawableFactory()
        }
        // The resulting drawable uses the rewards_total_bg color resolved for this context and
        // becomes the background of the totals box.
        val drawable = DrawableFactory.createUnderlineLayer(this, -1, ColorResolver.getColor(this, R.color.rewards_total_bg), 1.0f)
        (binding.linearTotalReward as LinearLayout).background = drawable

        // The loader is shown before observing so that it covers the fetch from the first emission
        // on.
        LoaderDialog.getInstance().showLoading(this)
        viewModel.fetchAllRewards().observe(this) { state ->
            // The dispatcher closes the loader and fills the list (or closes the screen on error).
            ActionDispatcher(this, 9).invoke(state)
            (state as? Result.Success)?.data?.apply {
                // Only a Success whose data is non-null reaches this point; any other state leaves
                // the box as it was. The dispatcher runs first for every state.
                updateViews(
                    scheduledTotal = scheduledTotal,
                    estimatedTotal = estimatedTotal,
                    previousMonthTotal = previousMonthTotal,
                    cumulativeTotal = cumulativeTotal
                )
            }
        }

        (binding.btnInfo as Button).setClickAction {
            startActivity(Intent(this, RewardsInfoActivity :: class.java))
        }

    }

    /** Lists the four point totals in the total-reward box. */
    private fun updateViews(scheduledTotal: String, estimatedTotal: String, previousMonthTotal: String, cumulativeTotal: String) {
        // removeAllViews clears every child of the box, including any from the layout file, so a
        // second Success replaces the rows instead of adding four more.
        val totals = binding.linearTotalReward
        totals.removeAllViews()
        for ((label, value) in listOf("Scheduled" to scheduledTotal, "Estimated" to estimatedTotal,
                "Previous month" to previousMonthTotal, "Cumulative" to cumulativeTotal)) {
            // Each row is a plain TextView, for example "Scheduled: 120" when scheduledTotal is
            // "120".
            totals.addView(TextView(this).apply { text = "$label: $value" })
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
