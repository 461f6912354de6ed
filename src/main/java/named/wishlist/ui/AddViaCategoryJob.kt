/*
 * Builds a liveData block that adds a category's products to a wishlist on the IO dispatcher. On
 * success it remaps the view model's wishlists and emits a list copy with the repository message.
 * On error it re-emits the same message and API error code.
 */
package named.wishlist.ui

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util3.Result
import wishlistmodel.NamedWishlist
import app.dispatch.ResultLambda
import theme.ThemeColors

fun addProductViaCategory(
    viewModel: LanlaNexViewModel,
    lanlaNexId: String,
    categoryId: String
): suspend LiveDataScope<Result<List<NamedWishlist>>>.() -> Unit = {
    withContext(Dispatchers.IO) {
        val result = viewModel.repository.addProductViaCategory(categoryId, lanlaNexId)
        val updated = when (result) {
            is Result.Success -> {
                // The success data must be a Number, or the cast throws ClassCastException.
                val addedCount = (result.data as Number).toInt()

                val current = viewModel.namedWishlists
                val filtered = ThemeColors.mapWhere(
                    current,
                    CategoryItem(lanlaNexId, 0),
                    ResultLambda(result, 6) as (NamedWishlist) -> NamedWishlist
                )
                // The emitted list is a toList copy of current taken after this call, so it holds
                // whatever replaceContents left there.
                ThemeColors.replaceContents(
                    current,
                    filtered
                )
                Result.Success(
                    current.toList(),
                    result.message
                )
            }

            is Result.Error -> {
                Result.Error(result.message, result.apiErrorCode)
            }
        }
        emit(updated)
    }
}
