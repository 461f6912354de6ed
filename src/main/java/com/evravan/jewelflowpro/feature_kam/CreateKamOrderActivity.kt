/*
 * Hosts the order-form fragments for one order flow, choosing which to show from the "mode" extra.
 * loadIntentExtras fills the mode, ids, design number and order detail from the intent and takes
 * over any saved image list from PreferenceStore; onCreate then sets the toolbar title and adds
 * either a KamCategoryFragment or a KamOrderFragment with mode-specific arguments. Activity and
 * permission results are passed on to every attached fragment. Pressing back on a KamOrderFragment
 * either returns its collected params as RESULT_OK or opens a save dialog handled by
 * KamOrderBackHandler. onNewIntent reloads the extras and pops the back stack.
 */
package com.evravan.jewelflowpro.feature_kam

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.handlers.KamOrderBackHandler
import app.order.form.KamCategoryFragment
import app.order.form.KamOrderFragment
import app.ui.dialogs.AlertDialogBuilder
import app.ui.dialogs.ToolbarHelper
import app.util3.AppLogger
import app.util3.AppSession
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ShortlistItem
import kam.KamOrderItem
import prefs.PreferenceStore
import theme.ThemeColors

class CreateKamOrderActivity : BaseActivity(){
	var orderParamsList: ArrayList<String> = ArrayList<String>()
	/**
	 * Recognized values are NEW_ORDER, MULTI_NEW_ORDER, MULTI_NEW_ORDER_BY_DESIGN_NO and
	 * MULTI_EDIT_ORDER, compared ignoring case; any other value falls to the last branch in
	 * onCreate.
	 */
	var mode = "NEW_ORDER"
	var pageTitle = ""
	var kamCategoryId = ""
	var orderId = "-1"
	var designNo = ""
	var kamOrderDetail = KamOrderItem()
	/**
	 * Set to false only for MULTI_NEW_ORDER and MULTI_EDIT_ORDER; onBackPressed uses it to decide
	 * between returning a result and showing the save dialog.
	 */
	var isSingleOrder = true

	companion object {
		const val DEFAULT_CODE = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_orders1)
		// Must run before the title and fragment choice below, because both read mode.
		loadIntentExtras()
		pageTitle =
			getString(R.string.place_order) + " " + AppSession.getInstance().settings["kam_module_title"].toString()
		if (mode.equals("MULTI_NEW_ORDER", ignoreCase = true)) {
			pageTitle = getString(R.string.new_mom_orders)
		} else if (mode.equals("MULTI_EDIT_ORDER", ignoreCase = true)){
			pageTitle = getString(R.string.edit_mom_orders)
		}
		ToolbarHelper().setupToolbar(this, null, pageTitle)
		// New orders begin at the category picker rather than the order form.
		if (
			mode.equals("NEW_ORDER", ignoreCase = true) ||
			mode.equals("MULTI_NEW_ORDER", ignoreCase = true)
		){
			supportFragmentManager.beginTransaction().apply {
				add(R.id.frameLayout, KamCategoryFragment(), null)
				commit()
			}
		} else if (
			mode.equals("MULTI_NEW_ORDER_BY_DESIGN_NO", ignoreCase = true)
		) {
			val fragment: Fragment = KamOrderFragment()
			fragment.arguments = Bundle().apply {
				putString("frag_mode", mode)
				putString("kam_order_params", designNo)
			}
			supportFragmentManager.beginTransaction().apply {
				add(
					R.id.frameLayout,
					fragment,
					null
				)
				commit()
			}
		}else if (mode.equals("MULTI_EDIT_ORDER", ignoreCase = true)){
			val fragment: Fragment = KamOrderFragment()
			fragment.arguments = Bundle().apply {
				putString("frag_mode", mode)
				putParcelable("kam_order_params", kamOrderDetail)
			}
			supportFragmentManager.beginTransaction().apply {
				add(
					R.id.frameLayout,
					fragment,
					null
				)
				commit()
			}
		}
		else {
			// Covers every remaining mode: the category is passed as a ShortlistItem with only its
			// id set. This is the only branch that adds to the back stack, under "detailsFrag",
			// which onNewIntent pops.
			val selectedCategory = ShortlistItem()
			selectedCategory.id = kamCategoryId
			val fragment: Fragment = KamOrderFragment()
			fragment.arguments = Bundle().apply {
				putString("frag_mode", mode)
				putString("order_id", orderId)
				putParcelable("cat_selected_name", selectedCategory)
			}
			supportFragmentManager.beginTransaction().apply {
				add(
					R.id.frameLayout,
					fragment,
					null
				)
				addToBackStack("detailsFrag")
				commit()
			}
		}
	}

	fun loadIntentExtras() {
		val intent: Intent? = this.intent
		if (intent != null) {
			// Each extra has a fallback, so an intent with no extras yields mode NEW_ORDER,
			// orderId "-1", empty category and design number, and an empty KamOrderItem.
			mode = intent.getStringExtra("mode") ?: "NEW_ORDER"
			orderId = intent.getStringExtra("kam_order_id") ?: "-1"

			kamCategoryId = intent.getStringExtra("kam_cat_id") ?: ""
			designNo = intent.getStringExtra("design_no") ?: ""
			kamOrderDetail = intent.getParcelableExtra<KamOrderItem>("kam_order_detail") ?: KamOrderItem()
			if (mode.equals("MULTI_NEW_ORDER", ignoreCase = true) ||
				mode.equals("MULTI_EDIT_ORDER", ignoreCase = true)
			) {
				isSingleOrder = false
			}
			val store = PreferenceStore(this, "jewelflow")
			// The saved list is copied, then the stored "save_image_kam_order" value is replaced
			// with Gson's JSON for an empty list, "[]", so saved images are picked up only once.
			if (store.savedImages.isNotEmpty()) {
				orderParamsList.clear()
				orderParamsList = ArrayList(store.savedImages)
				val emptyList = arrayListOf<Any>()
				val emptyJson = store.gson.toJson(emptyList)
				store.save("save_image_kam_order", emptyJson)
			}
		}
	}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		AppLogger.logDebug("CUSTOM_ORDER", "Activity result in act")
		// Each fragment currently in the manager gets the same result, so the fragment that
		// started the request can handle it.
		supportFragmentManager.fragments.forEach { fragment ->
			fragment.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray,
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		supportFragmentManager.fragments.forEach { fragment ->
			fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}

	@Suppress("DEPRECATION")
	override fun onBackPressed() {
		val fragment = supportFragmentManager.findFragmentById(R.id.frameLayout)
		if (fragment is KamOrderFragment) {
			// Returns a result only for a multi-order flow with at least one collected param
			// outside MULTI_EDIT_ORDER; for example MULTI_NEW_ORDER with two params sends both
			// back as RESULT_OK and finishes, while MULTI_EDIT_ORDER or a single order shows the
			// dialog.
			if (!isSingleOrder && (
						((fragment.orderParamsList.isNotEmpty()) && !mode.equals("MULTI_EDIT_ORDER", ignoreCase = true))
					)
			){
				if (!fragment.orderParamsList.isNullOrEmpty()){
					val intent = Intent().apply {
						putParcelableArrayListExtra("kamOrderParamsList", fragment.orderParamsList)
					}
					setResult(Activity.RESULT_OK, intent)
					finish()
				}else{
					super.onBackPressed()
				}
			} else {
				// The dialog cannot be dismissed by tapping outside, so the user must answer yes
				// or no, which KamOrderBackHandler receives.
				AlertDialogBuilder.create(this).apply {
					setTitle(getString(R.string.order_form), true)
					setMessage(getString(R.string.save_your_custom_order), true)
					setPositiveButton(getString(R.string.label_dialog_yes), true)
					setNegativeButton(getString(R.string.label_dialog_no), true)
					cancelable = false
					iconType = 4
					setColors(
						ThemeColors.getColor("btn_primary_color"),
						ThemeColors.getColor("btn_primary_foreground_color"),
						ThemeColors.getColor("btn_primary_color"),
						ThemeColors.getColor("btn_primary_foreground_color")
					)
					buttonListener = KamOrderBackHandler(this@CreateKamOrderActivity)
					show()
				}
			}
		} else {
			super.onBackPressed()
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// setIntent comes first so that loadIntentExtras reads the new intent's extras, not the
		// original ones.
		setIntent(intent)
		loadIntentExtras()
		supportFragmentManager.popBackStack()
	}
}
