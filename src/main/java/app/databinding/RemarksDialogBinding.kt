package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.jflib.TriStateCheckBox

/** Views of a category filter row (layout category_cell); container is the area whose tap toggles the box. */
class RemarksDialogBinding(
    val root: View,
    val container: View,
    val checkBox: TriStateCheckBox,
    val textView: TextView,
    val arrowIcon: ImageView,
    val separator: View
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = RemarksDialogBinding(
            view,
            view.findViewById(R.id.container),
            view.findViewById(R.id.check_box),
            view.findViewById(R.id.text_view),
            view.findViewById(R.id.arrow_icon),
            view.findViewById(R.id.separator)
        )
    }
}
