package named.wishlist.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.util3.Result
import app.wishlist.named.LanlaNexRepository
import kotlinx.coroutines.Dispatchers
import selection.SelectionMode
import wishlistmodel.NamedWishlist

/**
 * Holds the named wishlists of the screen or popup and hands the repository to the jobs of this
 * package.
 */
class LanlaNexViewModel(val repository: LanlaNexRepository) : ViewModel() {

    /** The list last loaded; jobs such as addProductViaCategory update it in place. */
    val namedWishlists = ArrayList<NamedWishlist>()

    /** Product the popup manages, and the master it belongs to. */
    var selectedId = ""
    var selectedName = ""

    /**
     * Loads the wishlists for [selectedId] in [whichMaster]; an error gives an empty list.
     */
    fun getLanlaNexList(mode: SelectionMode, whichMaster: String): LiveData<List<NamedWishlist>> =
        liveData(Dispatchers.IO) {
            val list = when (val result = repository.getWishlists(mode, selectedId, whichMaster)) {
                is Result.Success -> result.data
                is Result.Error -> emptyList()
            }
            namedWishlists.clear()
            namedWishlists.addAll(list)
            emit(list)
        }
}
