/*
 * Shows a list of update items in a RecyclerView: each row is inflated from item_news_update, its
 * child views are looked up and wrapped in a ScreenBinding, and binding fills them from the item
 * at that position. Images are loaded with Glide from the session's "cdn" config value joined with
 * the item's image path, and the item's type string decides which image views are shown. Each
 * holder sizes two image views once at creation and sets a click listener on one of them that is
 * given the holder and this adapter.
 */
package updates

import app.actions2.ActionDispatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.internal.b_2
import app.util3.AppSession
import ui.binding.ScreenBinding
import listeners.ActionClickListener
import app.util3.ViewUtils
import com.evravan.jewelflowpro.R

class UpdateListAdapter(
    val updateList: List<UpdateItem>,
    val listener: ActionDispatcher,
) :
    RecyclerView.Adapter<UpdateListAdapter.UpdateViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): UpdateViewHolder {
        // Inflated without attaching to parent, because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_update, parent, false)
        // id of the child view currently being looked up, reported if it is missing
        var missingId = R.id.iv_update_image
        // Lookups run in order and stop at the first miss, so missingId names the first absent
        // view; for example, if only iv_update_play is absent, the exception names iv_update_play.
        val image1 = b_2.findViewByIdRecursive(view, R.id.iv_update_image) as ImageView?
        if (image1 != null) {
            missingId = R.id.iv_update_play
            val image2 = b_2.findViewByIdRecursive(view, R.id.iv_update_play) as ImageView?
            if (image2 != null) {
                missingId = R.id.tv_update_subtitle
                val text1 = b_2.findViewByIdRecursive(view, R.id.tv_update_subtitle) as TextView?
                if (text1 != null) {
                    missingId = R.id.tv_update_description
                    val text2 = b_2.findViewByIdRecursive(view, R.id.tv_update_description) as TextView?
                    if (text2 != null) {
                        missingId = R.id.title
                        val text3 = b_2.findViewByIdRecursive(view, R.id.title) as TextView?
                        if (text3 != null) {
                            // The cast assumes the layout's root is a CardView; any other root
                            // type throws ClassCastException here.
                            val root = view as CardView
                            val binding = ScreenBinding(root, image1, image2, text1, text2, text3)
                            return UpdateViewHolder(binding)
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName gives the full
        // package:type/name form of that ID.
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

    // this method is binding the data on given position
    override fun onBindViewHolder(
        holder: UpdateViewHolder,
        position: Int,
    ) {

        // RecyclerView passes positions below getItemCount, which is updateList.size.
        val data = updateList[position]
        val recycler_item = holder.binding
        // Glide.with on a view ties the request to the lifecycle of the screen that holds this
        // card.
        val requestManager = Glide.with(recycler_item.rootView as CardView)
        val cdn = AppSession.getInstance().configMap["cdn"]


        // The two parts are joined with no separator, so a cdn value of "base/" and an imagePath
        // of "a.png" give "base/a.png".
        val path = "$cdn${data.imagePath}"
        requestManager.load(path).into(recycler_item.content as ImageView) // url

        val title = data.title
        (recycler_item.footer as TextView).text = title
        recycler_item.header.text = data.subtitle
        (recycler_item.body as TextView).text = data.description

        // All three text views are enabled or disabled together, based only on whether the title
        // is non-empty.
        ViewUtils.setTextViewEnabled(recycler_item.footer, title.isNotEmpty())
        ViewUtils.setTextViewEnabled(recycler_item.header, title.isNotEmpty())
        ViewUtils.setTextViewEnabled(recycler_item.body, title.isNotEmpty())

        // "0" hides both image views, "1" shows only content, and "2" shows both; any other type
        // changes neither view, so they keep the visibility from this holder's previous bind.
        when (data.type) {
            "0" -> {
                ViewUtils.hideView(recycler_item.content as ImageView)
                ViewUtils.hideView(recycler_item.textView as ImageView)
            }

            "1" -> {
                ViewUtils.showView(recycler_item.content as ImageView)
                ViewUtils.hideView(recycler_item.textView as ImageView)
            }

            "2" -> {
                ViewUtils.showView(recycler_item.content as ImageView)
                ViewUtils.showView(recycler_item.textView as ImageView)
            }
        }
    }

    // this method is giving the size of the list
    override fun getItemCount(): Int {
        return updateList.size
    }

    // this is the view holder class
    // it is taking the views from recycle view item
    // which we have to show it on each item
    inner class UpdateViewHolder(val binding: ScreenBinding) :
        RecyclerView.ViewHolder(binding.rootView as CardView) {
        init {
            // init runs once per holder, so the sizing and the listener below are set when the
            // holder is created, not on every bind.
            val root: View = binding.rootView as CardView
            val width = root.resources.displayMetrics.widthPixels
            // Creates the shared ViewUtils.instance on first use; checkNotNull then throws if it
            // is still null.
            if (ViewUtils.instance == null) {
                ViewUtils.instance = ViewUtils()
            }
            checkNotNull(ViewUtils.instance)
            // Height is the screen width minus 16dp; for example, 1080px wide at density 3 gives
            // 1080 - 48 = 1032px.
            val iv = width - ViewUtils.dpToPx(root.context, 16)


            // One LayoutParams object is assigned to both image views, so both get the same full
            // width and height.
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                iv // Height as the screen width minus 16dp
            )
            (binding.textView as ImageView).layoutParams = layoutParams
            (binding.content as ImageView).layoutParams = layoutParams

            (binding.textView as ImageView).setOnClickListener(
                ActionClickListener(4, this, this@UpdateListAdapter),
            )
        }
    }
}
