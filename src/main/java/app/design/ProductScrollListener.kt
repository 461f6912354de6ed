/*
 * Tracks scrolling of the product list to update the position counter, slide the bottom bar in and
 * out, notify the fragment, and ask for more items.
 */
package app.design

import androidx.recyclerview.widget.RecyclerView
import ui.binding.MatrixBinding

class ProductScrollListener(
    private val fragment: MatrixFragment,
    private val binding: MatrixBinding,
    private val hideThreshold: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val host = fragment
        val layoutManager = host.layoutManager
        if (layoutManager != null) {
            // This holds the last visible position: index 9 of 120 shows "10 / 120 Product(s)".
            val firstVisiblePosition = layoutManager.findLastVisibleItemPosition()
            if (firstVisiblePosition >= 0 && firstVisiblePosition < host.totalCount) {
                binding.countText.text = (firstVisiblePosition + 1).toString() + " / " + host.totalCount + " Product(s)"

                // Manage bottom bar animation
                if (firstVisiblePosition >= hideThreshold) {
                    // isRefreshing records whether the bar is shown, so each slide starts only
                    // once per crossing of hideThreshold instead of on every scroll event.
                    if (!host.isRefreshing) {
                        binding.bottomBar.animate().translationY(0f).setDuration(200).start()
                        host.isRefreshing = true
                    }
                } else if (host.isRefreshing) {
                    binding.bottomBar.animate().translationY(300f).setDuration(200).start()
                    host.isRefreshing = false
                }

                host.resultDispatcher(Unit)
            }

            val loadedCount = layoutManager.itemCount
            // Requests more when the last loaded item is in view and items remain.
            if (loadedCount <= firstVisiblePosition + 1 && firstVisiblePosition + 1 < host.totalCount) {
                host.requestLoad()
            }
        }
    }
}
