/*
 * Routes a click to one of several unrelated handlers chosen by actionId. Each case casts target
 * and payload to the types it expects, then acts on them. The cases cover a scanner segment
 * toggle, bottom bar navigation, a home popup, image and folder pickers, order and category lists,
 * a date field and catalogue submission. Most navigation cases read the shared AppSession:
 * userData's is_logged_in must equal "1" or the user is sent to LoginActivity, and settings
 * strings pick which screen variant opens. List cases read the holder's adapter position and
 * ignore the click when it is NO_POSITION. Pairing an actionId with the wrong target or payload
 * types throws a ClassCastException at click time, not when the listener is built.
 */
package app.listeners

import app.catalogue3.AddCatalogueErrorHandler
import app.catalogue3.AddCatalogueEventHandler
import app.catalogue3.AddQuickLinkCoroutine
import app.catalogue3.CatalogueViewModel
import app.ui.dialogs.AlertDialogBuilder
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import api.ApiConfig
import attachments.NamedItems
import ui.binding.CatalogueBinding
import databinding.ActivityPosScannerBinding
import app.bottombar.BottomBar
import app.bottombar.BottomBarTab
import app.bottombar.LocationsListener
import app.bottombar.WhatsAppContactsListener
import dialogs.CartTotalDialog
import catalogue.adapters.CatalogueAdapter
import catalogue.adapters.CategoryMenuAdapter
import com.evravan.jewelflowpro.common.models.ShortlistItem
import com.evravan.jewelflowpro.feature_account.LoginActivity
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListHolder
import com.evravan.jewelflowpro.feature_client.UserOrClientSelectionActivity
import com.evravan.jewelflowpro.feature_home.MainActivity
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords
import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity
import com.evravan.jewelflowpro.feature_order.AllOrders
import com.evravan.jewelflowpro.feature_order.AllorderNewActivity
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity
import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity
import com.evravan.jewelflowpro.gold_amount_calculator.ui.GoldAmountCalculatorActivity
import com.evravan.jewelflowpro.video_calling.ui.VideoCalling
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList
import app.config2.ThemeConfig
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.Observer
import app.picker.JewelImageAdapter
import app.order.form.DateSelectionListener
import app.order.form.KamCategoryFragment
import app.order.form.KamOrderFragment
import app.menu.MenuOption
import app.menu.dialog.MenuBottomSheet
import network.ApiClient
import app.picker.adapter.FolderAdapter
import app.picker.adapter.SelectedImageAdapter
import app.popup.ui.HomeScreenPopup
import app.recycler.CategoryListAdapter
import app.recycler.KamOrderAdapter
import theme.ThemeColors
import app.catalogue.mode.CatalogueMode
import app.catalogue.mode.CatalogueMode2
import selection.SelectionMode
import app.util3.AppHelpers
import app.util3.AppSession
import app.util3.SessionManager
import app.util3.AppUtils
import app.util3.ViewUtils
import java.util.Calendar
import java.util.HashMap
import java.util.Objects
import com.evravan.jewelflowpro.R

/**
 * Keeps the case selector and two untyped objects for the listener's whole life, so both objects
 * must stay usable for as long as the view holding this listener can be clicked. Any actionId
 * outside 0 to 10 falls through to the selected-image removal branch at the end.
 */
class MultiActionClickListener(
    val actionId: Int,
    val target: Any,
    val payload: Any
) : android.view.View.OnClickListener {

    /**
     * The clicked view v is never read; every input comes from actionId, target and payload.
     */
    override fun onClick(v: android.view.View?) {
        when (actionId) {

            // Segment selection: design master
            0 -> {
                // Case 0 expects the scanner screen's binding as target and the scanner activity
                // as payload.
                val binding = target as ActivityPosScannerBinding
                val activity = payload as PosScannerActivity

                // Gives the design tab the active theme colours and a rounded background built by
                // the activity from the active background colour.
                binding.tabDesign.setTextColor(ThemeColors.getColor("menu_segment_active_fg"))
                val activeBgColor = ThemeColors.getColor("menu_segment_active_bg")
                binding.tabDesign.background =
                    activity.createRoundedBackground(activeBgColor)

                // Resets the inventory tab to the inactive look: its drawable is cleared, its text
                // colour is set, and its background ends up transparent.
                binding.tabInventory.background = null
                binding.tabInventory.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"))
                binding.tabInventory.setBackgroundColor(android.graphics.Color.TRANSPARENT)

                // The chosen master is stored on the activity and also written to its preferences
                // under intDesScanProd, so the two must be updated together.
                activity.whichMaster = "design_master"
                activity.preferences.putString("intDesScanProd", activity.whichMaster)
            }

            // Bottom bar tab
            1 -> {

                // Case 1 expects the tapped tab as target and the bottom bar that owns it as
                // payload.
                val tab = target as BottomBarTab
                val bottomBar = payload as BottomBar

                // A tap on the tab that is already selected skips the vibration and all
                // navigation. onTabSelected at the end of this case still runs either way.
                if (!tab.isSelected) {
                    val activity = bottomBar.activity

                    // The AppHelpers instance is created on first use, before the vibrate call
                    // that gives feedback for the tap.
                    if (AppHelpers.instance == null) {
                        AppHelpers.instance = AppHelpers()
                    }
                    AppHelpers.vibrate(activity, 150)

                    // Each short code maps to one destination. Several of them check the login
                    // flag first and open LoginActivity instead.
                    when (tab.shortCode) {

                        BottomBarTab.ShortCode.HOME -> {
                            // Clear search params before launching MainActivity
                            HashMap<String, String>().also { AppSession.getInstance().searchParams = it }

                            // The search params have just been replaced with an empty map, so home
                            // opens without the filters left from an earlier search.
                            MainActivity.launch(activity)
                        }

                        // Guests are sent to login. Logged-in users get one of three cart screens,
                        // and the screen is opened without a transition animation.
                        BottomBarTab.ShortCode.CART -> {
                            var intToCart: Intent
                            // Only the exact string "1" counts as logged in. A missing key gives
                            // null, which also leads to login.
                            if (AppSession.getInstance().userData["is_logged_in"] != "1") {
                                intToCart = Intent(
                                    activity,
                                    LoginActivity::class.java
                                )
                                activity.startActivity(intToCart)
                            } else {
                                // When cart_style is "1", the choice is V3 if
                                // show_cartVC_with_paging_options is "yes" (in any case) and V2
                                // otherwise. Any other cart_style, or a missing one (null equals
                                // gives false), picks V1. For example, cart_style "1" with paging
                                // "no" opens V2.
                                intToCart =
                                    if (AppSession.getInstance().settings["cart_style"]
                                            .equals("1", ignoreCase = true)
                                    ) {
                                        if (AppSession.getInstance().settings.get(
                                                "show_cartVC_with_paging_options"
                                            ).equals("yes", ignoreCase = true)
                                        ) {
                                            Intent(
                                                activity,
                                                ProductCartShortlistV3Activity::class.java
                                            )
                                        } else {
                                            Intent(
                                                activity,
                                                ProductCartShortlistV2Activity::class.java
                                            )
                                        }
                                    } else {
                                        Intent(
                                            activity,
                                            ProductCartShortlistV1Activity::class.java
                                        )
                                    }

                                intToCart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                                activity.startActivity(
                                    intToCart
                                )
                            }
                        }

                        // Shortlist checks login the same way as the cart. When enable_shortlist
                        // and show_named_wishlist_app are both "Yes" (ignoring case), it opens the
                        // named wishlist screen in WISHLIST mode. Otherwise it reuses the cart
                        // screens.
                        BottomBarTab.ShortCode.SHORTLIST -> {

                            var intToShortlist: Intent
                            if (AppSession.getInstance().userData["is_logged_in"] != "1") {
                                intToShortlist = Intent(
                                    activity,
                                    LoginActivity::class.java
                                )
                                activity.startActivity(intToShortlist)
                            } else if (AppSession.getInstance().settings["enable_shortlist"]
                                    .equals("Yes", ignoreCase = true)
                                && AppSession.getInstance().settings["show_named_wishlist_app"]
                                    .equals("Yes", ignoreCase = true)
                            ) {
                                LanlaNexActivity.Launcher.start(
                                    activity,
                                    SelectionMode.WISHLIST
                                )
                            } else {
                                // Uses the same V1/V2/V3 choice as the cart branch above. If the
                                // rule changes, both copies have to change together.
                                intToShortlist =
                                    if (AppSession.getInstance().settings["cart_style"]
                                            .equals("1", ignoreCase = true)
                                    ) {
                                        if (AppSession.getInstance().settings.get(
                                                "show_cartVC_with_paging_options"
                                            ).equals("yes", ignoreCase = true)
                                        ) {
                                            Intent(
                                                activity,
                                                ProductCartShortlistV3Activity::class.java
                                            )
                                        } else {
                                            Intent(
                                                activity,
                                                ProductCartShortlistV2Activity::class.java
                                            )
                                        }
                                    } else {
                                        Intent(
                                            activity,
                                            ProductCartShortlistV1Activity::class.java
                                        )
                                    }

                                // The openWhat extra set to SHORTLIST is the only thing that sets
                                // this launch apart from the cart launch of the same activity.
                                intToShortlist.putExtra("openWhat", "SHORTLIST")

                                intToShortlist.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                                activity.startActivity(
                                    intToShortlist
                                )
                            }
                        }


                        // Logged-in users get either a locked-message dialog or the gold
                        // calculator, depending on show_app_block_status. Guests go to login.
                        BottomBarTab.ShortCode.GOLD_CALCULATOR -> {
                            if (AppSession.getInstance().userData["is_logged_in"] == "1") {

                                // A missing status becomes empty, and the ifEmpty below turns
                                // empty into "1". So a missing value, an empty one and "1" all
                                // block. Only some other non-empty value, such as "0", opens the
                                // calculator.
                                val blockStatus =
                                    AppSession.getInstance().userData["show_app_block_status"] ?: ""
                                // An empty block status counts as blocked
                                if ("1" == blockStatus.ifEmpty { "1" }) {
                                    // The dialog shows the navkar_calulator_locked_message
                                    // setting, puts the okay string in the title slot, and has no
                                    // input field and no close button.
                                    val dialBuilder = AlertDialogBuilder.create(
                                        activity
                                    )
                                    dialBuilder.setMessage(
                                        AppSession.getInstance().settings["navkar_calulator_locked_message"],
                                        true
                                    )
                                    dialBuilder.hasInput = false
                                    dialBuilder.setTitle(
                                        activity.getString(R.string.action_okay),
                                        true
                                    )
                                    dialBuilder.showCloseButton = false
                                    // The same pair of primary button colours is passed twice,
                                    // once for each of the two colour slots the builder takes.
                                    dialBuilder.setColors(
                                        ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor(
                                            "btn_primary_foreground_color"
                                        ),
                                        ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor(
                                            "btn_primary_foreground_color"
                                        )
                                    )
                                    dialBuilder.iconType = 4
                                    dialBuilder.show()
                                } else {
                                    activity.startActivity(
                                        Intent(activity, GoldAmountCalculatorActivity::class.java)
                                    )
                                }
                            } else {
                                val intToCalculator = Intent(
                                    activity,
                                    LoginActivity::class.java
                                )
                                activity.startActivity(intToCalculator)
                            }
                        }

                        // Live rate opens without any login check.
                        BottomBarTab.ShortCode.LIVE_RATE -> {
                            activity.startActivity(Intent(activity, GoldRateNewActivity::class.java))
                        }

                        // Search also skips the login check, and it opens without a transition
                        // animation.
                        BottomBarTab.ShortCode.SEARCH -> {
                            val intent = Intent(
                                activity,
                                SearchInKeywords::class.java
                            )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            activity.startActivity(intent)
                        }

                        BottomBarTab.ShortCode.LOCATE_US -> {
                            // Locate us opens nothing itself. It posts the brand token and the
                            // stored user id to the Locateus endpoint under the base URL, and
                            // LocationsListener handles whatever comes back.
                            val url: String =
                                ApiConfig(activity).baseUrl + "online_api/v3/Locateus"
                            val data = HashMap<String, String>()
                            data["company_code"] = ThemeConfig.getBrandToken()
                            // The user id comes from the config store, not from
                            // AppSession.userData.
                            data["user_id"] = SessionManager.ConfigStore.getString(
                                SessionManager.configStore,
                                "user_id"
                            )
                            ApiClient.postQuiet(
                                activity,
                                url,
                                data,
                                "bottomBar",
                                "LocateUs",
                                LocationsListener(activity)
                            )
                        }

                        // Despite its name, runningTaskInfo is true when no app task has
                        // VideoCalling as its base activity. It is false when such a task exists.
                        BottomBarTab.ShortCode.VIDEO_CALLING -> {
                            val runningTaskInfo = (activity.getSystemService(
                                android.content.Context.ACTIVITY_SERVICE
                            ) as android.app.ActivityManager)
                                .appTasks.none { task ->
                                    val className =
                                        task.getTaskInfo().baseActivity?.className
                                    className == VideoCalling::class.java.name
                                }

                            if (runningTaskInfo) {
                                // Not running, launch new instance
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        VideoCallingList::class.java
                                    )
                                )
                            } else {
                                // Already running, bring to front
                                val activityManager =
                                    activity.getSystemService(android.content.Context.ACTIVITY_SERVICE) as android.app.ActivityManager
                                // The tasks are looked up a second time to find the first one
                                // whose base activity is VideoCalling. If that task is gone by
                                // now, firstOrNull gives null and nothing is moved to the front.
                                val task = activityManager.appTasks.firstOrNull { task ->
                                    val className =
                                        task.getTaskInfo().baseActivity?.className
                                    className == VideoCalling::class.java.name
                                }
                                task?.moveToFront()
                            }
                        }

                        // Guests go to login. For logged-in users, building CartTotalDialog with
                        // the activity is the whole action in this branch.
                        BottomBarTab.ShortCode.CART_TOTAL -> {
                            if (AppSession.getInstance().userData["is_logged_in"] != "1") {
                                val intent = Intent(
                                    activity,
                                    LoginActivity::class.java
                                )
                                activity.startActivity(intent)
                            } else {
                                CartTotalDialog(activity)
                            }
                        }

                        // Guests go to login. Logged-in users get a bottom sheet of order options:
                        // App Order is always first, and the past-order and bulk-order entries
                        // follow when their flags allow.
                        BottomBarTab.ShortCode.KAM_ORDER -> {
                            if (AppSession.getInstance().userData["is_logged_in"] != "1") {
                                val intToKOS = Intent(
                                    activity,
                                    LoginActivity::class.java
                                )
                                activity.startActivity(intToKOS)
                            } else {

                                val options = ArrayList<MenuOption>()
                                options.add(
                                    MenuOption(
                                        "app_order",
                                        "App Order"
                                    )
                                )
                                // The past-order entry needs the user's show_past_order to be "1"
                                // and the show_syod_pastorder setting to be "Yes", both compared
                                // ignoring case. Its label is syod_pastorder_title with each word
                                // capitalised.
                                if (("1".equals(
                                        AppSession.getInstance().userData.get("show_past_order"),
                                        ignoreCase = true
                                    ) && AppSession.getInstance().settings["show_syod_pastorder"]
                                        .equals("Yes", ignoreCase = true))
                                ) {
                                    options.add(
                                        MenuOption(
                                            "syod",
                                            AppUtils.capitalizeWords(
                                                AppSession.getInstance().settings["syod_pastorder_title"]
                                            )
                                        )
                                    )
                                }

                                // The bulk-order entry appears only when
                                // online_show_bulk_order_module is "Yes". Its label is
                                // bulk_order_module_title, capitalised the same way.
                                if (AppSession.getInstance().settings["online_show_bulk_order_module"]
                                        .equals("Yes", ignoreCase = true)
                                ) {
                                    options.add(
                                        MenuOption(
                                            "bulk_order",
                                            AppUtils.capitalizeWords(
                                                AppSession.getInstance().settings["bulk_order_module_title"]
                                            )
                                        )
                                    )
                                }

                                // The sheet title falls back to "Kam Order" only when
                                // kam_module_title is missing. An empty setting gives an empty
                                // title.
                                val kamModuleTitlefilter =
                                    AppSession.getInstance().settings["kam_module_title"]

                                // The built options and the title go to the sheet, and the
                                // selected option is handed to the bottom bar's handleOrderOption.
                                // The sheet is shown on the activity's support fragment manager.
                                MenuBottomSheet.Builder.build(
                                    kamModuleTitlefilter ?: "Kam Order",
                                    options,
                                    3456,
                                    onOptionSelected = bottomBar::handleOrderOption
                                )
                                    .show(activity.supportFragmentManager, "")
                            }
                        }

                        // Store location opens its screen directly, with no login check.
                        BottomBarTab.ShortCode.STORE_LOCATION -> {
                            val intToStore = Intent(
                                activity,
                                StoreLocationBottomSheetActivity::class.java
                            )
                            activity.startActivity(intToStore)
                        }

                        // Account opens without a login check or animation and carries the extra
                        // from=home.
                        BottomBarTab.ShortCode.ACCOUNT -> {
                            val intToAccount = Intent(
                                activity,
                                MyAccountActivityNew::class.java
                            )

                            intToAccount.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            intToAccount.putExtra("from", "home")
                            activity.startActivity(intToAccount)

                        }

                        // WhatsApp works like locate us: it posts the brand token and user id to
                        // the Whatsapp endpoint. Its listener is given both the activity and the
                        // bottom bar.
                        BottomBarTab.ShortCode.WHATSAPP -> {
                            val url: String =
                                ApiConfig(activity).baseUrl + "online_api/v3/Whatsapp"
                            val data = HashMap<String, String>()
                            data["company_code"] = ThemeConfig.getBrandToken()
                            data["user_id"] = SessionManager.ConfigStore.getString(
                                SessionManager.configStore,
                                "user_id"
                            )
                            ApiClient.postQuiet(
                                activity,
                                url,
                                data,
                                "bottomBar",
                                "Whatsapp",
                                WhatsAppContactsListener(activity, bottomBar)
                            )
                        }

                        // Logged-in users get AllorderNewActivity when all_order_listing_style is
                        // "new" (ignoring case) and AllOrders for any other value. Guests go to
                        // login.
                        BottomBarTab.ShortCode.ORDERS -> {
                            if (AppSession.getInstance().userData["is_logged_in"] == "1") {
                                val intToOrders = if (AppSession.getInstance().settings["all_order_listing_style"]
                                        .equals("new", ignoreCase = true)
                                ) {
                                    Intent(
                                        activity,
                                        AllorderNewActivity::class.java
                                    )
                                } else {
                                    Intent(activity, AllOrders::class.java)
                                }

                                intToOrders.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                                activity.startActivity(intToOrders)
                            } else {
                                val intToAllOrders =
                                    Intent(activity, LoginActivity::class.java)
                                activity.startActivity(intToAllOrders)
                            }
                        }
                    }
                }
                // Runs for every tap, re-taps included, so the bar's selection state is updated
                // after any navigation has been started above.
                bottomBar.onTabSelected(tab)
            }

            // Home screen popup action
            2 -> {
                // Case 2 expects the popup as target and its AlertDialog as payload. The dialog is
                // dismissed on both paths below.
                val isAuth = AppSession.getInstance().userData["is_logged_in"] == "1"
                val popup = target as HomeScreenPopup

                if (!isAuth) {
                    // Before a guest is sent to login, loginFromPopup is set on the session and
                    // the popupInProgress flag is cleared.
                    AppSession.getInstance().loginFromPopup = true
                    HomeScreenPopup.popupInProgress = false
                    popup.activity.startActivity(
                        Intent(popup.activity, LoginActivity::class.java)
                    )
                } else {
                    // Logged-in users open the popup's catalogue using its id, name, product count
                    // and master. An empty first argument, false and DEFAULT mode are also passed.
                    MatrixActivity.MatrixLauncher.launchMyCatalogue(
                        popup.activity,
                        "",
                        popup.popupData.myCatalogueId,
                        popup.popupData.catalogueName,
                        popup.popupData.productCount,
                        popup.popupData.whichMaster,
                        false,
                        CatalogueMode2.DEFAULT
                    )
                }

                (payload as AlertDialog).dismiss()
            }

            // Image list: add a new image or remove an existing one
            3 -> {
                // Case 3 treats the image list as one slot longer than imageList, with the extra
                // slot at the end. With 3 images, position 3 calls onAddClick, and positions 0 to
                // 2 call onRemoveClick with that image and its position.
                val pos = (target as JewelImageAdapter.ImageViewHolder).absoluteAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val adapter = payload as JewelImageAdapter
                    if (pos >= adapter.imageList.size) {
                        adapter.listener.onAddClick()
                    } else {
                        val item = adapter.imageList[pos]
                        adapter.listener.onRemoveClick(item, pos)
                    }
                }
            }

            // KAM order item
            4 -> {
                // Case 4 reverses the roles of cases 3 and 5: the adapter is the target and the
                // view holder is the payload.
                val adapter = target as KamOrderAdapter
                val pos = (payload as KamOrderAdapter.KamOrderViewHolder).absoluteAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // The order is read from the adapter's list by its position at click time, not
                    // by the item that was bound earlier.
                    val item = adapter.orders[pos]
                    adapter.onImageClick(item)
                }
            }

            // Category selection
            5 -> {
                // Case 5 uses bindingAdapterPosition, which is the position within this adapter,
                // and ignores the click when it is NO_POSITION.
                val adapter = payload as CategoryListAdapter
                val holder = target as CategoryListAdapter.CategoryViewHolder
                val pos = holder.bindingAdapterPosition

                if (pos != RecyclerView.NO_POSITION) {
                    // The adapter's listener target must be a KamCategoryFragment. The index is
                    // set before openCategoryDetails is called, so that call already sees the new
                    // selection.
                    val fragment = adapter.listener.target as KamCategoryFragment
                    fragment.selectedCategoryIndex = pos
                    fragment.openCategoryDetails()

                    // Refresh the list to update selection highlight
                    adapter.notifyDataSetChanged()
                }

            }

            // Date picker for a date field
            6 -> {

                // Case 6 starts the calendar at the current moment. It moves to the field's date
                // only when the parse returns a non-null Date; otherwise the picker opens on
                // today.
                val calendar = Calendar.getInstance()

                val clickedTextView = target as TextView
                val currentDate = clickedTextView.text.toString()

                // Try to parse existing date
                val parsedDate = androidx.lifecycle.i_2.parseDate(currentDate)
                if (parsedDate != null) {
                    calendar.time = parsedDate
                }

                // The payload fragment supplies the context for the dialog. DateSelectionListener
                // is given the same text view that was clicked.
                val fragment = payload as KamOrderFragment

                // Calendar.MONTH is zero-based, which matches the month value DatePickerDialog
                // takes.
                val datePickerDialog = DatePickerDialog(
                    fragment.requireContext(),
                    DateSelectionListener(clickedTextView),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )

                // Dates before the shown date cannot be picked
                datePickerDialog.datePicker.minDate =
                    calendar.time.time

                // The minimum date comes from the same calendar. So a field showing a parsed date
                // allows that date or any later one, and an empty or unparsable field allows today
                // onward.
                datePickerDialog.show()


            }

            // Add catalogue / quick link
            7 -> {

                // Case 7 expects the add-catalogue binding as target and AddCatalogueActivity as
                // payload. The name is checked before either submission flow starts.
                val binding = target as CatalogueBinding
                val activity = payload as AddCatalogueActivity

                // ---------- VALIDATION ----------
                if (binding.etCatalogueName.edittext.getText().isNullOrEmpty()) {
                    // An empty or null name stops both flows with a toast, and nothing is sent.
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.field_required),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // ---------- QUICK LINK MODE ----------
                if (activity.isQuickLinkMode()) {

                    // Access level "2" needs at least one selected user. An empty selectedSummary
                    // stops the flow before the loading indicator is shown.
                    if (activity.selectedTab == "2" &&
                        activity.selectedSummary.isEmpty()
                    ) {
                        Toast.makeText(
                            activity,
                            "Please select at lease one user",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    // The loading indicator is turned on before the request parameters are built
                    // and sent.
                    ViewUtils.setLoading(activity, true)

                    val dataParams = HashMap<String, String>()

                    // EDIT_QUICK_LINK sends "update" and ADD_QUICK_LINK_VIA_CART sends
                    // "add_quick_link_from_cart". Any other mode sends "add".
                    dataParams["mode"] = when (activity.mode) {
                        CatalogueMode.EDIT_QUICK_LINK -> "update"
                        CatalogueMode.ADD_QUICK_LINK_VIA_CART -> "add_quick_link_from_cart"
                        else -> "add"
                    }

                    // catalogue_id (edit mode only)
                    if (activity.mode == CatalogueMode.EDIT_CATALOGUE ||
                        activity.mode == CatalogueMode.EDIT_QUICK_LINK
                    ) {
                        // catalogue_id is added only for the two edit modes. Add modes leave the
                        // key out.
                        dataParams["catalogue_id"] = activity.catalogueId
                    }

                    // catalogue name
                    dataParams["catalogue_name"] =
                        Objects.requireNonNull(activity.binding.etCatalogueName.edittext.getText()).toString()

                    // catalogue type
                    if ((activity.mode != CatalogueMode.ADD_CATALOGUE_VIA_CART)
                        && (activity.mode != CatalogueMode.ADD_QUICK_LINK_VIA_CART)
                    ) {
                        // catalogue_type is sent for every mode except the two from-cart add
                        // modes.
                        dataParams["catalogue_type"] = activity.catalogueType
                    }

                    // access info
                    dataParams["access_level"] = activity.selectedTab

                    if (activity.selectedTab == "2") {
                        // The user list is added only for access level "2", the same level that
                        // was required to be non-empty above.
                        dataParams["userlist"] = activity.selectedSummary
                    }

                    // expiry date
                    dataParams["expiry_date"] = activity.expiryDate

                    // auth
                    dataParams["user_id"] = SessionManager.ConfigStore.getString(
                        SessionManager.configStore,
                        "user_id"
                    )
                    // Every request carries the stored user id and the brand token.
                    dataParams["company_code"] = ThemeConfig.getBrandToken()

                    // ---------- API CALL ----------

                    val viewModel: CatalogueViewModel = activity.viewModel

                    // Dispatchers.IO, AddQuickLinkCoroutine with the parameter map, and 2 are
                    // passed in. The returned value is observed with the activity as lifecycle
                    // owner, and each result goes to AddCatalogueErrorHandler.
                    androidx.lifecycle.i_2.createSharedState<app.util3.Result<*>>(
                        Dispatchers.IO,
                        AddQuickLinkCoroutine(viewModel, dataParams),
                        2
                    ).observe(
                        activity,
                        Observer { AddCatalogueErrorHandler(activity, 1).invoke(it) }
                    )

                    // Returning here keeps quick-link mode out of the normal catalogue flow below.
                    return
                }

                // ================================================================
                // NORMAL CATALOGUE FLOW
                // ================================================================

                if ((activity.sendWhom == "3") || (activity.sendWhom == "4")) {
                    // When sendWhom is "3" or "4", a user or client must be picked first, so the
                    // selection screen is opened with the catalogue id. Any other value submits
                    // straight away with an empty argument.
                    val i =
                        Intent(activity, UserOrClientSelectionActivity::class.java)
                    i.putExtra("catalogue_id", activity.catalogueId)
                    // The callback is stored on the activity before the launch, so the result from
                    // the selection screen reaches AddCatalogueEventHandler.
                    activity.resultCallback = { AddCatalogueEventHandler(activity, 1).invoke(it) }
                    activity.activityResultLauncher.launch(i)
                } else {
                    activity.submit("")
                }
            }

            // Category menu item
            8 -> {

                // Case 8 expects the category holder as target and its adapter as payload.
                val adapter = payload as CategoryMenuAdapter
                val holder = target as CategoryMenuAdapter.CategoryViewHolder
                val pos = holder.bindingAdapterPosition

                if (pos != RecyclerView.NO_POSITION) {
                    // The category at the holder's current position is passed straight to the
                    // adapter's listener.
                    val category = adapter.categories[pos]
                    adapter.listener.invoke(category)
                }

            }

            // Catalogue item
            9 -> {

                // Case 9 expects the adapter as target and the holder as payload. The click is
                // ignored when the adapter has no listener or the position is NO_POSITION.
                val adapter = target as CatalogueAdapter
                val catalogueListener: CatalogueListHolder? = adapter.listener
                val pos = (payload as CatalogueAdapter.CatalogueViewHolder).absoluteAdapterPosition
                if (catalogueListener != null && pos != RecyclerView.NO_POSITION) {
                    val item =
                        adapter.items[pos]

                    // The item is opened through CatalogueListActivity using the listener's
                    // activity, with true as the last argument.
                    CatalogueListActivity.openCatalogueItem(catalogueListener.activity, item, true)
                }
            }

            // Folder item
            10 -> {
                // Case 10 gets the folder item itself as payload rather than a holder, so no
                // position lookup or check happens.
                val selectedItem = payload as NamedItems
                (target as FolderAdapter).listener.invoke(selectedItem)
            }

            // Remove a selected image
            else -> {
                // The fallback case expects the selected-image holder as target and its adapter as
                // payload. It calls the adapter's requestManager with the holder's position unless
                // that position is NO_POSITION.
                val position = (target as SelectedImageAdapter.SelectedViewHolder).bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    (payload as SelectedImageAdapter).requestManager.invoke(position)
                }
            }
        }
    }
}
