/*
 * Shows a single row with the banner item's title. Creation checks that the title text, card,
 * layout and subtext views all exist, but only the root layout and the title view go into the
 * binding. Binding writes data.title into the binding's owner view.
 */
package reward.adapter

import app.dispatch.MultiTaskCallback
import model.BannerItem
import urls.UrlBuilder

import com.google.gson.internal.b_2

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R

class TitleAdapter(private val data: BannerItem) : RecyclerView.Adapter<TitleAdapter.TitleViewHolder>() {

    inner class TitleViewHolder(val binding: MultiTaskCallback) : RecyclerView.ViewHolder(binding.data as LinearLayout)

    /**
     * Always exactly one row, whatever the banner item holds.
     */
    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        (holder.binding.owner as TextView).text = data.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        val view = UrlBuilder.inflate(parent, R.layout.item_reward_title, parent, false)

        // Every required child is looked up in turn; the first missing id is reported.
        var missingId = R.id.reward_title_text
        val titleView = b_2.findViewByIdRecursive(view, R.id.reward_title_text) as TextView?
        if (titleView != null) {
            missingId = R.id.reward_title_card
            // The card, layout and subtext are only checked for presence here and are not kept.
            if ((b_2.findViewByIdRecursive(view, R.id.reward_title_card) as CardView?) != null) {
                missingId = R.id.reward_title_layout
                if ((b_2.findViewByIdRecursive(view, R.id.reward_title_layout) as LinearLayout?) != null) {
                    missingId = R.id.reward_title_subtext
                    if ((b_2.findViewByIdRecursive(view, R.id.reward_title_subtext) as TextView?) != null) {
                        val layout = view as LinearLayout
                        // The root is cast to LinearLayout; a layout whose root is another view
                        // type fails here with ClassCastException.
                        val binding = MultiTaskCallback(7, layout, titleView, false)
                        return TitleViewHolder(binding)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
