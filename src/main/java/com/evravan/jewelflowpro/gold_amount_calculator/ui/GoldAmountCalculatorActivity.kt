/*
 * Computes a gold price from an entered weight: the weight times the per-gram rate picked by
 * selectedIndex, plus every extra charge in the view model's calculator master, plus 3% GST on
 * that subtotal when a session preference enables it. onCreate themes the views and shows the rate
 * block and rate grid according to preferences. It also starts rendering the polled rates and
 * loads the calculator master on the IO dispatcher, handing the result back through LiveData to
 * handleCalculatorMasterResponse. Polling is started in each onResume and a stop is requested in
 * each onPause. Both bottom buttons run calculate, but only the primary one opens a sheet that
 * breaks the result down line by line.
 */
package com.evravan.jewelflowpro.gold_amount_calculator.ui

import app.adapters.PriceListAdapter
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.bravotec.live.GoldAmountCalculatorViewModel
import app.bravotec.live.SetUpBralaNiaCoroutine
import app.util3.Result
import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity
import calculator.LiveRateBaseActivity
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.LabelValue
import databinding.ActivityCalculatorBinding
import extensions.bindClick
import extensions.dp
import extensions.hide
import extensions.show
import extensions.showIf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.labelpopup.LabelSheetFragment
import theme.ThemeColors
import app.ui.dialogs.LoaderDialog
import app.ui.dialogs.ToolbarHelper
import app.util3.AppSession
import app.util3.AppUtils
import app.util3.ViewUtils as DeviceUtils
import app.util3.DrawableFactory
import app.util3.MaxValueInputFilter

class GoldAmountCalculatorActivity : LiveRateBaseActivity() {

    lateinit var binding: ActivityCalculatorBinding

    val viewModel: GoldAmountCalculatorViewModel by viewModels()

    val tabViews = mutableListOf<TextView>()

    /**
     * Index into viewModel.rateScope and buildRateLabels for the rate that calculate uses. The
     * default 0 picks the first rate, and an index past the end of rateScope makes calculate use a
     * rate of 0.
     */
    var selectedIndex: Int = DEFAULT_INDEX

    /**
     * Gates two things: while this is false, the info button only shows a toast. The loader is
     * dismissed in handleCalculatorMasterResponse only when this is true.
     */
    var resultShown = false

    /**
     * Set to true once the calculator master response has been handled, whether or not the load
     * succeeded.
     */
    var initialized = false

    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * The preference is compared case-insensitively, so "yes" also enables GST, and a missing
         * key falls back to "No", which gives false. calculate reads this again for the total, the
         * GST row and the formula, so all three always agree.
         */
        @JvmStatic
        fun isGstOnSubtotalEnabled(): Boolean {

            val value = AppSession.getInstance().preferences["calculator_screen_apply_gst_on_subtotal"] ?: "No"
            return value.equals("Yes", true)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned before any view access here or in calculate.
        binding = ActivityCalculatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbarHelper = ToolbarHelper()
        toolbarHelper.setUp(
            this,
            null,
            AppSession.getInstance().preferences["navigation_live_calculator_title_text"] ?: "Calculator"
        )
        toolbarHelper.toolbar.setNavigationOnClickListener { finish() }
        with(ThemeColors) {
            binding.rootLayout.setBackgroundColor(color("body_background"))
            binding.infoButton.setColorFilter(color("btn_primary_color"))
            binding.resultLabel.setTextColor(color("login_register_fg_color"))
            binding.resultValue.setTextColor(color("login_register_fg_color"))

            binding.includeRate.apply {

                root.setBackgroundColor(color("body_background"))
                goldRateTitle.setTextColor(color("highlight_color"))
                goldRateTitle.background =
                    DrawableFactory.createUnderlineLayer(
                        this@GoldAmountCalculatorActivity,
                        color("highlight_color"),
                        color("body_background"),
                        1.5f
                    )
            }
            binding.weightLabel.setTextColor(color("login_register_fg_color"))
            binding.amountLabel.setTextColor(color("login_register_fg_color"))

            binding.weightInput.setTextColor(
                color(
                    "login_register_fg_color"
                )
            )
            binding.weightInput.background =
                DrawableFactory.createRoundRect(
                    this@GoldAmountCalculatorActivity,
                    color("login_register_fg_color"),
                    0,
                    4,
                    2
                )

            binding.bottomBar.setBackgroundColor(color("fsv_bottom_toolbar_bg_color"))
            binding.secondaryButton.setTextColor(
                color(
                    "btn_secondary_foreground_color"
                )
            )
            binding.secondaryButton.background =
                DrawableFactory.createRoundRect(
                    this@GoldAmountCalculatorActivity,
                    color("btn_secondary_border_color"),
                    0,
                    4,
                    2
                )
            binding.primaryButton.setTextColor(
                color(
                    "btn_primary_foreground_color"
                )
            )
            binding.primaryButton.background =
                DrawableFactory.createRoundRect(
                    this@GoldAmountCalculatorActivity,
                    color("btn_primary_color"),
                    color("btn_primary_color"),
                    4,
                    2
                )

        }

        // Shows a zero amount until the first calculation replaces it.
        binding.resultValue.text = b_2.formatCurrency(0.0)

        // Unlike the GST check, this comparison is case-sensitive, and a missing key (null) gives
        // false. So only exactly "Yes" turns on the rate block.
        val showGoldRate =
            AppSession.getInstance().preferences["show_gold_rate_live_calculator_screen"]
                .equals("Yes", ignoreCase = false)

        with(binding.includeRate) {
            if (showGoldRate) {
                goldRateTitle.text =
                    AppSession.getInstance().preferences["gold_rate_menu_title"]

                rateBox.gravity = Gravity.START
                divider.show()
                // The action label is made 35dp tall, with 2dp margins on every side, 8dp
                // horizontal padding and red text; the dp values are converted to pixels first.
                val twoPx = 2.dp.toInt()
                val eightPx = 8.dp.toInt()
                val thirtyFivePx = 35.dp.toInt()
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    thirtyFivePx
                ).apply {
                    setMargins(twoPx, twoPx, twoPx, twoPx)
                }
                actionLabel.layoutParams = params
                actionLabel.setPadding(eightPx, 0, eightPx, 0)
                actionLabel.setTextColor(ContextCompat.getColor(this@GoldAmountCalculatorActivity, R.color.red))
                actionLabel.isAllCaps = false
                actionLabel.show()
                arrowButton.show()
            }
        }

        // Reads the same key as showGoldRate, so the rate grid and the rate block are always shown
        // or hidden together.
        val showRateList =
            AppSession.getInstance().preferences["show_gold_rate_live_calculator_screen"]
                .equals("Yes", ignoreCase = false)

        binding.ratesList.apply {

            if (showRateList) {
                binding.ratesLayout.show()
                setHasFixedSize(true)
                // Tablets get 4 columns, phones 3.
                val columns = if (DeviceUtils.isTablet(this@GoldAmountCalculatorActivity)) 4 else 3
                layoutManager = GridLayoutManager(this@GoldAmountCalculatorActivity, columns)
                // The adapter starts with empty lists and no rates until polled data is rendered
                // into it.
                adapter = PriceListAdapter(arrayListOf(), arrayListOf(), 0)
            } else {
                binding.ratesLayout.hide()
            }
        }

        // Launched in lifecycleScope, so the rate-rendering coroutine is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            setUpRatePolling(viewModel = viewModel)
        }

        // Assigning filters replaces any filters from the layout, so MaxValueInputFilter becomes
        // the only one on the weight field.
        binding.weightInput.filters = arrayOf<InputFilter>(MaxValueInputFilter())

        // The secondary button recalculates and updates only the on-screen total. The primary
        // button passes true so that the breakdown sheet opens as well.
        binding.secondaryButton.bindClick {
            calculate(false)
        }

        binding.primaryButton.bindClick {
            calculate(true)
        }

        // While no result is shown, this warns the user; once resultShown is true, the click does
        // nothing further.
        binding.infoButton.bindClick {

            if (!resultShown) {
                Toast.makeText(this, "Please calculate first", Toast.LENGTH_SHORT).show()
                return@bindClick
            }
        }

        binding.includeRate.arrowButton.bindClick {
            onRateArrowClick(binding = binding)
        }

        // This loader is dismissed only in handleCalculatorMasterResponse, and only if resultShown
        // is true.
        LoaderDialog.getInstance().showLoading(this@GoldAmountCalculatorActivity)

        // Calculator master is loaded on the IO dispatcher and delivered through LiveData
        val calculatorMasterResponse = MutableLiveData<Any?>()
        // postValue is needed because this runs off the main thread, where setting LiveData
        // directly throws. The value is then delivered on the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            calculatorMasterResponse.postValue(viewModel.fetchCalculatorMaster())
        }

        // With the activity as lifecycle owner, the response reaches the handler only while the
        // screen is active. A value posted earlier is delivered once the screen becomes active.
        calculatorMasterResponse.observe(this) {
            // The second callback acts as a rate selection: it stores the index, restyles the tabs
            // and recalculates without opening the sheet.
            handleCalculatorMasterResponse(it, binding, {
                initialized = true
            }, {
                selectedIndex = it
                updateTabColors()
                calculate(false)
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // Each pause requests a stop on the view model's scope, which pairs with the fresh start
        // launched in every onResume.
        viewModel.viewModelScope.launch {
            viewModel.stopBralaNiaPolling()
        }

    }

    override fun onResume() {
        super.onResume()
        // The calculator_screen flag goes with every poll start. The started job is stored on the
        // view model.
        val params = hashMapOf("calculator_screen" to "1")
        viewModel.job = viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.startBralaNiaPolling(params)
        }
    }

    /**
     * Restyles every entry in tabViews. The one at selectedIndex gets the primary foreground text
     * and btn_primary_color as its second colour; the others get the unselected text and
     * background colours. Both cases pass btn_primary_color as the first colour.
     */
    fun updateTabColors() {

        tabViews.forEachIndexed { index, tv ->

            if (selectedIndex == index) {

                tv.setTextColor(
                    ThemeColors.color("btn_primary_foreground_color")
                )
                tv.background = DrawableFactory.createRoundRect(
                    this,
                    ThemeColors.color("btn_primary_color"),
                    ThemeColors.color("btn_primary_color"),
                    200,
                    1.5.dp.toInt()
                )
            } else {

                tv.setTextColor(
                    ThemeColors.color("button_unselected_fg_color")
                )
                tv.background = DrawableFactory.createRoundRect(
                    this,
                    ThemeColors.color("btn_primary_color"),
                    ThemeColors.color("button_unselected_bg_color"),
                    200,
                    1.5.dp.toInt()
                )
            }
        }
    }

    fun calculate(showResult: Boolean) {
        // An empty weight stops here with a toast, so the last total stays on screen.
        if (binding.weightInput.text.isEmpty()) {
            Toast.makeText(this, "Please enter weight", Toast.LENGTH_SHORT).show()
            return
        }

        // getOrNull returns null for an out-of-range index, and the rate then falls back to "0",
        // which makes the gold amount 0.
        val selectedRate =
            viewModel.rateScope.value.getOrNull(selectedIndex)
        val ratePerGram = selectedRate?.rate ?: "0"
        val formattedRatePerGram =
            AppUtils.toDecimalString(ratePerGram).toDouble()
        val weight =
            AppUtils.toDecimalString(binding.weightInput.text.toString()).toDouble()

        // Worked example: 10 grams at 6000 per gram gives 60000. Charges summing to 500 make
        // beforeGST 60500. With GST enabled, 3% adds 1815, for a total of 62315; with GST
        // disabled, the total stays 60500.
        val goldAmount = weight * formattedRatePerGram

        val formattedGoldAmount = b_2.formatCurrency(goldAmount)

        val calculatorMaster = viewModel.calculatorMaster
        // An empty calculator master adds 0, so the subtotal is the gold amount alone.
        val totalExtraAmount = calculatorMaster.sumOf { it.calcuRate }
        val gstPercentage = 3
        val gstRate: Double
        val beforeGST = goldAmount + totalExtraAmount

        gstRate =
            if (isGstOnSubtotalEnabled()) (gstPercentage * beforeGST) / 100 else 0.0

        val totalAmount = beforeGST + gstRate
        // The sheet rows come in this order: weight, gold amount with the selected rate's label,
        // one row per charge, a GST row when enabled, and the final amount in larger bold text.
        val dataList = if (showResult) {
            ThemeColors.toArrayList(buildList {

                add(
                    LabelValue(
                        label = "Gold Weight",
                        subName = "",
                        value = "${binding.weightInput.text} ${
                            ThemeColors.toArrayList(
                                buildList { add("gram"); add("kg") }
                            )[0]
                        }",
                        size = 14f,
                        isBold = false
                    )
                )
                add(
                    LabelValue(
                        label = "Gold Weight Amount (${viewModel.buildRateLabels()[selectedIndex]})",
                        subName = "",
                        value = formattedGoldAmount,
                        size = 14f,
                        isBold = false
                    )
                )

                calculatorMaster.forEach {
                    add(
                        LabelValue(
                            label = it.calcuName,
                            subName = "",
                            value = b_2.formatCurrency(it.calcuRate),
                            size = 14f,
                            isBold = false
                        )
                    )
                }
                if (isGstOnSubtotalEnabled()) {
                    add(
                        LabelValue(
                            label = "GST",
                            subName = "",
                            value = "${gstPercentage}% / ${
                                b_2.formatCurrency(gstRate)
                            }",
                            size = 14f,
                            isBold = false
                        )
                    )
                }

                // The formula lists GST first and then each charge name. For example, GST on with
                // one charge named Making gives "(GST + Making)". With GST off and no charges, the
                // list is empty and the subtitle becomes empty.
                val formula = mutableListOf<String>().apply {
                    if (isGstOnSubtotalEnabled()) add("GST")
                    addAll(calculatorMaster.map { it.calcuName })
                }.takeIf { it.isNotEmpty() }?.joinToString(" + ", "(", ")").orEmpty()

                add(
                    LabelValue(
                        label = "Final Amount",
                        subName = formula,
                        value = b_2.formatCurrency(totalAmount),
                        size = 20f,
                        isBold = true
                    )
                )
            })

        } else {
            // An empty list means no sheet is opened further down.
            ArrayList<LabelValue>()
        }

        // The total is written on screen for both buttons, whether or not the sheet opens.
        binding.resultValue.text = b_2.formatCurrency(totalAmount)

        // The info button's visibility is re-read from the preference on every calculation. The
        // comparison ignores case, and a missing key counts as "No".
        binding.infoButton.showIf(
            (AppSession.getInstance().preferences["show_detail_info_btn_calculator_screen"] ?: "No").equals(
                "Yes",
                true
            )
        )

        // The sheet reads its rows from the "label_value" argument.
        if (dataList.isNotEmpty()) {
            LabelSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("label_value", dataList)
                }
            }.show(supportFragmentManager, "Result list")
        }

    }

    /** Renders the polled rates into the rate list and tiles while the screen is started. */
    private suspend fun setUpRatePolling(viewModel: GoldAmountCalculatorViewModel) =
        SetUpBralaNiaCoroutine(this).run()

    /**
     * The extra charges are in: the screen counts as ready, the loader closes if the rate tiles
     * are up, and a weight already entered is recalculated with the charges.
     */
    private fun handleCalculatorMasterResponse(
        response: Any?,
        binding: ActivityCalculatorBinding,
        onReady: () -> Unit,
        onSelect: (Int) -> Unit,
    ) {
        // onReady runs for any response, so the screen counts as ready even after a failed load.
        onReady()
        if (resultShown) LoaderDialog.getInstance().dismiss(this)
        // The recalculation runs only for a successful response, and only when a weight is already
        // entered. It keeps the current selectedIndex.
        if (response is Result.Success<*> && binding.weightInput.text.isNotEmpty()) onSelect(selectedIndex)
    }

    /** The arrow beside the rate block opens the live-rate screen. */
    private fun onRateArrowClick(binding: ActivityCalculatorBinding) {
        startActivity(Intent(this, GoldRateNewActivity::class.java))
    }

}
