package app.dispatch

import app.util3.Result
import wishlistmodel.NamedWishlist

/** A transform that carries one captured value; type picks the case. */
class ResultLambda(val value: Any?, val type: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (type) {
        // The wishlist that products were added to counts them: value is the Success holding
        // the number added.
        6 -> {
            val wishlist = p1 as NamedWishlist
            val added = ((value as Result.Success<*>).data as Number).toInt()
            wishlist.copy(productCount = wishlist.productCount + added)
        }
        else -> p1
    }
}
