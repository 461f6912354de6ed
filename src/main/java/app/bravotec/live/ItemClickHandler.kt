package app.bravotec.live

import lanlanex.LanlaNexAdapter

/**
 * A tap on a named wishlist row (kind 1): the adapter's selection listener gets the row's wishlist;
 * a holder that is no longer bound is ignored.
 */
class ItemClickHandler(private val kind: Int, private val holder: LanlaNexAdapter.LanlaNexViewHolder, private val adapter: LanlaNexAdapter) : () -> Unit {
    override fun invoke() {
        val position = holder.bindingAdapterPosition
        if (position != -1) {
            adapter.selectionListener.invoke(adapter.wishlists[position])
        }
    }
}
