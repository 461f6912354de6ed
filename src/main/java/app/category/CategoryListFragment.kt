package app.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ActionLambda
import app.catalogue.adapters.DesignItemAdapter
import app.dispatch.ActionDispatcher
import app.dispatch.ClickActionListener
import app.ui.dialogs.CheckedState
import app.views.CheckBoxBarBinding
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.DesignItem
import com.evravan.jewelflowpro.feature_category.MultiCatSelectionActivity

/**
 * One level of MultiCatSelectionActivity's category tree: a select-all bar and a DesignItemAdapter
 * row per category; a row with children opens the next level.
 */
class CategoryListFragment : Fragment() {
    @JvmField var binding: CategoryItemBinding? = null
    @JvmField var adapter: RecyclerView.Adapter<*>? = null
    @JvmField var categoryList: List<DesignItem>? = null
    /** The activity's selected ids (ActionDispatcher kind 2), shared by every level. */
    @JvmField val selectedList: Lazy<Any?> = lazy(ActionDispatcher(this, 2))

    @Suppress("UNCHECKED_CAST")
    private val selected get() = selectedList.value as MutableList<String?>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_category_list, container, false) as LinearLayout
        val bar = root.findViewById<LinearLayout>(R.id.check_box_bar)
        val views = CategoryItemBinding(root, root.findViewById(R.id.category_list_title),
            CheckBoxBarBinding(bar, bar.findViewById(R.id.select_all_check)), root.findViewById(R.id.category_recycler))
        binding = views
        val args = requireArguments()
        views.titleText.text = args.getString("fragment_title")
        categoryList = args.getParcelableArrayList<DesignItem>("category_list") ?: arrayListOf()
        adapter = DesignItemAdapter(categoryList!!, selected, { item ->
            (requireActivity() as MultiCatSelectionActivity).showCategoryFragment(item.cat_name, item.children)
        }, ::onSelectionChanged)
        views.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        views.recyclerView.adapter = adapter
        // The box itself is not clickable: ActionLambda kind 4 reads its state before the change.
        bar.setOnClickListener(ClickActionListener(ActionLambda(this, 4), 9))
        onSelectionChanged()
        return root
    }

    /** Shows on the select-all box whether none, some or all of this level's categories are selected. */
    fun onSelectionChanged() {
        val list = categoryList ?: return
        val count = list.count { selected.contains(it.id) }
        binding?.checkBoxBar?.checkBox?.setState(when {
            count == 0 -> CheckedState.UNCHECKED
            count == list.size -> CheckedState.CHECKED
            else -> CheckedState.INTERMEDIATE
        })
    }
}
