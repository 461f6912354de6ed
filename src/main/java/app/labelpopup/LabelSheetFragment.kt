/*
 * Shows a list of label values in a bottom sheet that opens fully expanded and cannot be hidden by
 * dragging. The list is read from the saved state or the fragment arguments and fed to a
 * RecyclerView through PopupItemAdapter. The card, nav bar, title and icon take their colors from
 * ThemeColors, and on tablets the sheet and card are sized against the screen.
 */
package app.labelpopup

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.util3.ViewUtils as DeviceUtils
import app.dispatch2.IntentExtras
import com.evravan.jewelflowpro.common.models.LabelValue
import app.picker.PopupItemAdapter
import theme.ThemeColors
import views.setOnClick
import app.util3.getScreenSize
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ui.binding.LabelSheetBinding

internal class LabelSheetFragment : BaseSheetFragment(0) {

    private var labelValues: List<LabelValue> = emptyList()
    private lateinit var binding: LabelSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LabelSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Putting the arguments into the saved bundle means a recreated sheet finds the same list
        // under savedInstanceState, which onViewCreated checks before arguments.
        arguments?.let { outState.putAll(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)


        // Casting assumes the dialog is a BottomSheetDialog; with hiding off, dragging down will
        // not dismiss the sheet, so the icon click handler dismisses it.
        val behavior = (dialog as BottomSheetDialog).behavior
        behavior.setHideable(false)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        // The shared DeviceUtils instance is created on first need, so the isTablet calls here and
        // below never dereference null.
        if (DeviceUtils.instance == null) {
            DeviceUtils.instance = DeviceUtils()
        }
        val activity = requireActivity()
        if (DeviceUtils.instance!!.isTablet(activity))  behavior.setMaxWidth(800)


        // Saved state wins over arguments; API 33+ reads through IntentExtras, older versions read
        // the "label_value" key, and a missing bundle or list yields an empty list.
        labelValues =  (savedInstanceState ?: this.arguments)
            ?.let { bundle ->
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) IntentExtras.getLabelValues(bundle) as ArrayList<LabelValue>? else bundle.getParcelableArrayList("label_value")) ?: arrayListOf()
            } ?: emptyList()


        val cardColor = ThemeColors.getColor("named_wishlist_popup_bg_color")
        binding.card.setCardBackgroundColor(cardColor)

        val navBarColor = ThemeColors.getColor("nav_bar_bg_color")
        binding.navBar.setBackgroundColor(navBarColor)

        val navForegroundColor = ThemeColors.getColor("nav_bar_foreground_color")
        binding.title.setTextColor(navForegroundColor)
        binding.icon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"))

        if (DeviceUtils.instance == null) {
            DeviceUtils.instance = DeviceUtils()
        }
        if (DeviceUtils.instance!!.isTablet(requireActivity())) {
            // On tablets the card takes 60% of the screen width
            val layoutParams = binding.card.layoutParams
            // For example, a 2000 px screen width gives a 1200 px card.
            layoutParams.width = (requireActivity().getScreenSize().first * 0.6).toInt()
            binding.card.layoutParams = layoutParams
            binding.card.invalidate()
        }


        //Configure the list of label values
        binding.list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter receives the list once; nothing here refreshes it later.
            adapter = PopupItemAdapter(items = labelValues)
        }

        binding.icon.setOnClick { dismiss() }


    }


}
