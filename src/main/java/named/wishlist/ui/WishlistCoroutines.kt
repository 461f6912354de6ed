/*
 * Each class is a suspend lambda over a LiveDataScope and is handed to liveData as its block. Once
 * the resulting LiveData has an active observer, the block calls one LanlaNexRepository method and
 * emits that Result once, passing success or error through unchanged. The rename, delete and
 * create jobs also pass on the SelectionMode they were built with. CategoryItem is a plain
 * predicate over NamedWishlist.
 */
package named.wishlist.ui

import androidx.lifecycle.LiveDataScope
import app.util3.Result
import kotlin.coroutines.Continuation
import selection.SelectionMode
import wishlistmodel.NamedWishlist

// liveData blocks for the named-wishlist actions: each runs one repository call and emits its
// Result. The last constructor argument is the caller's continuation slot, always null.

class MarkWishlistCompletedCoroutine(
    private val viewModel: LanlaNexViewModel,
    private val wishlistId: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (LiveDataScope<Result<String>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<String>>) =
        scope.emit(viewModel.repository.markCompleted(wishlistId))
}

class EmptyLanlaNexContinuation(
    private val viewModel: LanlaNexViewModel,
    private val wishlistId: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (LiveDataScope<Result<String>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<String>>) =
        scope.emit(viewModel.repository.emptyWishlist(wishlistId))
}

/** Deletes the wishlist. */
class CartRandomContinuation(
    private val viewModel: LanlaNexViewModel,
    private val mode: SelectionMode,
    private val wishlistId: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (LiveDataScope<Result<String>>) -> Unit {
    /**
     * The mode is fixed when the job is built, so a mode change after confirmation does not reach
     * the delete call.
     */
    override suspend fun invoke(scope: LiveDataScope<Result<String>>) =
        scope.emit(viewModel.repository.deleteWishlist(mode, wishlistId))
}

class RenameWishlistCoroutine(
    private val viewModel: LanlaNexViewModel,
    private val mode: SelectionMode,
    private val wishlistId: String,
    private val newName: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (LiveDataScope<Result<String>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<String>>) =
        scope.emit(viewModel.repository.renameWishlist(mode, wishlistId, newName))
}

/**
 * Unlike the other jobs, creation emits the repository's list result rather than a message string,
 * so its observer receives Result<List<NamedWishlist>>.
 */
class CreateLanlaNexContinuation(
    private val viewModel: LanlaNexViewModel,
    private val mode: SelectionMode,
    private val name: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (LiveDataScope<Result<List<NamedWishlist>>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<List<NamedWishlist>>>) =
        scope.emit(viewModel.repository.createWishlist(mode, name))
}

/** Matches the wishlist whose id is [id]. */
class CategoryItem(private val id: String, @Suppress("UNUSED_PARAMETER") kind: Int) : (NamedWishlist) -> Boolean {
    /**
     * kind is ignored; Kotlin == compares the id text, so two distinct String objects holding "12"
     * still match.
     */
    override fun invoke(wishlist: NamedWishlist) = wishlist.id == id
}
