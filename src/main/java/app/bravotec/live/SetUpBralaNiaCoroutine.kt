/*
 * Renders live gold rates on the calculator activity while it is at least STARTED. Each rateScope
 * emission refreshes the optional live panel and its adapter. The first non-empty list also builds
 * the grid of square rate tiles, registers them in tabViews, colours them and may dismiss the
 * loader.
 */
package app.bravotec.live

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.i_2
import androidx.lifecycle.repeatOnLifecycle
import com.evravan.jewelflowpro.common.models.GoldRate
import com.evravan.jewelflowpro.gold_amount_calculator.ui.GoldAmountCalculatorActivity
import app.ui.dialogs.LoaderDialog
import extensions.dp
import extensions.getScreenSize
import extensions.setOnClick
import extensions.show as showView
import app.adapters.PriceListAdapter as GoldRateAdapterHomeScreen
import kotlinx.coroutines.flow.collectLatest
import listutils.toArrayList
import app.util3.AppSession
import app.util3.ViewUtils

class SetUpBralaNiaCoroutine(
    private val activity: GoldAmountCalculatorActivity,
) {
    suspend fun run() {
        // Collection starts whenever the activity reaches STARTED and is cancelled when it drops
        // below, so rendering happens only while the screen is visible.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            BralaNiaCollector(activity).collect()
        }
    }

    class BralaNiaCollector(
        private val activity: GoldAmountCalculatorActivity,
    ) {
        suspend fun collect() {
            activity.viewModel.rateScope.collectLatest { rateList ->
                renderRateList(rateList)
            }
        }

        private fun renderRateList(list: List<GoldRate>) {
            val settings: Map<String, String> = AppSession.getInstance().settings
            // Only the exact value "Yes" shows the panel; a missing key counts as false.
            val showBralaNia: Boolean = settings.get("show_gold_rate_live_calculator_screen")?.equals("Yes") ?: false

            if (showBralaNia) {
                val liveContainer = activity.binding.includeRate
                if (list.isNotEmpty()) {
                    liveContainer.root.showView()
                    liveContainer.rateDateText.text = i_2.reformatDate(
                        "dd/MM/yyyy HH:mm:ss",
                        "dd MMM yyyy hh:mm:ss a",
                        list[0].time
                    )

                    // The cast requires ratesList to already hold a PriceListAdapter; its existing
                    // items are kept and the new rates go into a fresh adapter.
                    val adapter = activity.binding.ratesList.adapter as GoldRateAdapterHomeScreen
                    val items = adapter.items ?: ArrayList()
                    activity.binding.ratesList.adapter = GoldRateAdapterHomeScreen(items, list.toArrayList(), 0)
                }
            }

            // resultShown makes the tiles get built once, from the first non-empty list; later
            // emissions only refresh the panel.
            if (!activity.resultShown && list.isNotEmpty()) {
                activity.resultShown = true
                val labels = activity.viewModel.buildRateLabels()

                val ratesPerRow = if (ViewUtils.isTablet(activity)) {
                    // On tablets, as many 175dp columns as fit the width: a 1400 px screen at
                    // density 2 gives 1400 / 350 = 4.
                    activity.resources.displayMetrics.widthPixels / 175.dp.toInt()
                } else {
                    3
                }

                // Square tiles: screen width minus the 16dp gaps, shared by the tiles of one row
                val screenWidth = activity.getScreenSize().first
                // Example: a 1080 px width, 3 per row and density 3 (16dp = 48 px) give (1080 -
                // 4*48) / 3 = 296 px per tile.
                val itemSize = (screenWidth - (ratesPerRow + 1) * 16.dp.toInt()) / ratesPerRow

                var ratesRow: LinearLayout? = null
                // Clearing keeps each tile's position in tabViews equal to its label index, which
                // RateClickListener receives.
                activity.tabViews.clear()

                labels.forEachIndexed { index, label ->
                    if (index % ratesPerRow == 0) {
                        val row = LinearLayout(activity).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                            ).also { params ->
                                if (index > 0) {
                                    params.setMargins(0, 16.dp.toInt(), 0, 0)
                                }
                            }
                        }
                        ratesRow = row
                        activity.binding.ratesContainer.addView(row)
                    }

                    val radioButton = TextView(activity).apply {
                        layoutParams = LinearLayout.LayoutParams(itemSize, itemSize).also { params -> params.setMargins(8.dp.toInt(), 0, 8.dp.toInt(), 0) }

                        setText(label)
                        gravity = Gravity.CENTER
                        // Text scales with the tile, so a 296 px tile on a phone gets 296 * 0.075
                        // = 22.2.
                        textSize = itemSize * if (ViewUtils.isTablet(activity)) 0.085f else 0.075f

                        setOnClick(RateClickListener(activity, index))
                    }

                    activity.tabViews.add(radioButton)
                    ratesRow?.addView(radioButton)
                }

                // Runs after every tile is in tabViews, so all of them get coloured.
                activity.updateTabColors()

                // The loader is dismissed only when the activity reports itself initialized;
                // otherwise it stays up.
                if (activity.initialized) {
                    LoaderDialog.getInstance().dismiss(activity)
                }
            }
        }
    }
}
