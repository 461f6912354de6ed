/*
 * Shows a themed screen after a crash and, when the launching intent carries an exception model
 * with a throwable, submits a crash report in the background. onCreate first builds the view
 * binding through inflateBinding, which looks up each required view in turn and fails naming the
 * first one not found. It then reads the crash extra, starts the submission, and colors the
 * background, icon, action button and three labels from ThemeColors. Clicks on the action button
 * go to a BoundClickListener built with this activity and the code 4.
 */
package com.evravan.jewelflowpro.feature_crash_screen

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.catalogue.BoundClickListener
import app.catalogue.selection.IntentExtras
import app.crash.CrashReportSubmission
import app.crash.ExceptionModel
import app.util3.DrawableFactory
import com.google.gson.internal.b_2
import databinding.RemarksDialogBinding
import app.util3.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import theme.ThemeColors
import com.evravan.jewelflowpro.R

class CrashActivity : BaseActivity() {

	private lateinit var binding: RemarksDialogBinding
	/**
	 * Read when the instance is constructed, so getStatusBarColor has a value whether or not
	 * onCreate has run yet.
	 */
	private val bodyBackgroundColor = ThemeColors.getColor("body_background")


	override fun isStatusBarEnabled(): Boolean = false
	override fun getStatusBarColor(): Int = bodyBackgroundColor

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = inflateBinding()
		setContentView(binding.root)

		// On API 33 and later the extra comes through IntentExtras; older releases use the
		// deprecated untyped lookup under "CrashData". Either way the result is cast to
		// ExceptionModel?, so an absent extra gives null and no report is submitted.
		val crashData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			IntentExtras.getCrashData(intent) as Parcelable?
		} else {
			@Suppress("DEPRECATION")
			intent.getParcelableExtra<Parcelable>("CrashData")
		}) as ExceptionModel?

		crashData?.throwable?.let { throwable ->
			lifecycleScope.launch(Dispatchers.IO) {
				CrashReportSubmission(this@CrashActivity, throwable).submit()
			}
		}
		val bodyBackgroundColor = ThemeColors.getColor("body_background")
		binding.rootLayout.setBackgroundColor(bodyBackgroundColor)

		val btnPrimaryColor = ThemeColors.getColor("btn_primary_color")
		val btnForegroundColor = ThemeColors.getColor("btn_primary_foreground_color")

		binding.iconView.background.setColorFilter(btnPrimaryColor, PorterDuff.Mode.SRC_IN)
		ViewUtils.setTint(binding.iconView, btnForegroundColor)

		// Creates the shared DrawableFactory instance only when none exists yet; an existing one
		// is kept.
		if (DrawableFactory.instance == null) {
			DrawableFactory.instance = DrawableFactory()
		}
		// The same primary color is passed for both color arguments, so the button's fill and
		// outline match.
		val rounded = DrawableFactory.createRoundRect(this, btnPrimaryColor, btnPrimaryColor, 4, 2)

		binding.actionButton.apply {
			background = rounded
			setTextColor(btnForegroundColor)
		}

		binding.labelThree.setTextColor(ThemeColors.getColor("matrix_toolbar_fg_color"))
		binding.labelOne.setTextColor(ThemeColors.getColor("matrix_toolbar_fg_color"))
		binding.labelTwo.setTextColor(ThemeColors.getColor("matrix_toolbar_fg_color"))

		binding.actionButton.setOnClickListener(
			BoundClickListener(
				this@CrashActivity,
				4,
			),
		)
	}

	private fun inflateBinding(): RemarksDialogBinding {
		val view = layoutInflater.inflate(R.layout.activity_crash, null, false)
		// missingId always holds the ID being looked up, so whichever lookup returns null, the
		// exception below names exactly that view.
		var missingId = R.id.crash_action_button
		val actionButton = b_2.findViewByIdRecursive(view, R.id.crash_action_button) as AppCompatButton?
		if (actionButton != null) {
			missingId = R.id.crash_icon
			val iconView = b_2.findViewByIdRecursive(view, R.id.crash_icon) as ImageView?
			if (iconView != null) {
				// The inflated root is cast to LinearLayout and handed to the binding twice, as
				// its root and as rootLayout.
				val rootLayout = view as LinearLayout
				missingId = R.id.text_first
				val labelOne = b_2.findViewByIdRecursive(view, R.id.text_first) as TextView?
				if (labelOne != null) {
					missingId = R.id.text_second
					val labelTwo = b_2.findViewByIdRecursive(view, R.id.text_second) as TextView?
					if (labelTwo != null) {
						missingId = R.id.title
						val labelThree = b_2.findViewByIdRecursive(view, R.id.title) as TextView?
						if (labelThree != null) {
							return RemarksDialogBinding(rootLayout, actionButton, iconView, rootLayout, labelOne, labelTwo, labelThree)
						}
					}
				}
			}
		}
		// getResourceName turns the numeric ID into its package:type/name form for a readable
		// message.
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	companion object {
		const val DEFAULT_CODE = 0
	}
}
