/*
 * Carries every argument a full-screen catalogue screen takes (ids, search text, sort, cart items,
 * filter maps and page labels) as one Parcelable so it can be passed between components.
 * writeToParcel flattens the fields into a fixed sequence, and CatalogueParcelCreator, reached
 * through CREATOR, reads them back in that same sequence, so the two must change together. equals,
 * hashCode and toString cover the fields up to from but not the six label fields declared after
 * it. When the constructor is called without them, the defaults for sortPosition and whichMaster
 * are read from AppSession.
 */
package app.catalog.model

import android.os.Parcel
import android.os.Parcelable
import app.util3.AppSession
import selection.SelectionMode
import com.evravan.jewelflowpro.common.models.OrderItem

/**
 * Every field has a default, so a no-argument instance is valid; categoryId starts at "0" rather
 * than empty. Most fields are var so callers can fill an instance step by step, and the three maps
 * are val references whose contents can still change.
 */
class FullScreenActivityParams(
        var mode: String = "",
        var titleText: String = "",
        var featuredId: String = "",
        var orderId: String = "",
        var productId: String = "",
        var categoryId: String = "0",
        var searchQuery: String = "",
        var designMasterId: String = "",
        var collectionId: String = "",
        var catalogueId: String = "",
        var lanlaNexId: String = "",
        var matrixCount: Int = 0,
        var matrixPosition: Int = 0,

        var sortPosition: String = AppSession.getInstance().defaultSort ?: "",
        var showMenu: Boolean = false,
        var whichMaster: String = AppSession.getInstance().designType,
        var cartItemId: String = "",
        var cartPosition: Int = 0,
        var lanlaNexMode: SelectionMode = SelectionMode.WISHLIST,
        var cartProductList: ArrayList<OrderItem.CartItem> = ArrayList(),
        var checkboxes: ArrayList<OrderItem.CartItem> = ArrayList(),
        var catalogueKeys: ArrayList<String> = ArrayList(),
        val searchMap: HashMap<String, String> = hashMapOf(),
        val filterMap: HashMap<String, String> = hashMapOf(),
        val advanceFilterMap: HashMap<String, String> = hashMapOf(),

        var from: String = "UPDATE CART",
        // The product and page labels the full-screen view keeps (codes, names, titles); written
        // after from.
        var productCode: String = "",
        var productName: String = "",
        var designNo: String = "",
        var groupName: String = "",
        var pageTitle: String = "",
        var pageSubtitle: String = ""
) : Parcelable {
    // Returns 0 because no field holds a file descriptor; all values go out as strings, ints or
    // nested Parcelables.
    override fun describeContents(): Int {
        return 0
    }

    // Compares field by field in declaration order and returns false at the first difference;
    // lists and maps compare by contents.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullScreenActivityParams) return false

        if (mode != other.mode) return false
        if (titleText != other.titleText) return false
        if (featuredId != other.featuredId) return false
        if (orderId != other.orderId) return false
        if (productId != other.productId) return false
        if (categoryId != other.categoryId) return false
        if (searchQuery != other.searchQuery) return false
        if (designMasterId != other.designMasterId) return false
        if (collectionId != other.collectionId) return false
        if (catalogueId != other.catalogueId) return false
        if (lanlaNexId != other.lanlaNexId) return false
        if (matrixCount != other.matrixCount) return false
        if (matrixPosition != other.matrixPosition) return false
        if (sortPosition != other.sortPosition) return false
        if (showMenu != other.showMenu) return false
        if (whichMaster != other.whichMaster) return false
        if (cartItemId != other.cartItemId) return false
        if (cartPosition != other.cartPosition) return false
        if (lanlaNexMode != other.lanlaNexMode) return false
        if (cartProductList != other.cartProductList) return false
        if (checkboxes != other.checkboxes) return false
        if (catalogueKeys != other.catalogueKeys) return false
        if (searchMap != other.searchMap) return false
        if (filterMap != other.filterMap) return false
        if (advanceFilterMap != other.advanceFilterMap) return false
        // from is the last field compared: productCode, productName, designNo, groupName,
        // pageTitle and pageSubtitle are not checked, so two instances differing only in pageTitle
        // are equal.
        if (from != other.from) return false

        return true
    }

    // Folds the same fields as equals with the multiply-by-31 scheme, so equal instances hash
    // alike; with mode "a" (hash 97) and titleText "" (hash 0), the first two steps give 31 * 97 +
    // 0 = 3007.
    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + titleText.hashCode()
        result = 31 * result + featuredId.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + searchQuery.hashCode()
        result = 31 * result + designMasterId.hashCode()
        result = 31 * result + collectionId.hashCode()
        result = 31 * result + catalogueId.hashCode()
        result = 31 * result + lanlaNexId.hashCode()
        // Int fields are added as they are; overflow wraps around, which only changes the hash
        // value.
        result = 31 * result + matrixCount
        result = 31 * result + matrixPosition
        result = 31 * result + sortPosition.hashCode()
        // A Boolean contributes one fixed hash for true and another for false.
        result = 31 * result + showMenu.hashCode()
        result = 31 * result + whichMaster.hashCode()
        result = 31 * result + cartItemId.hashCode()
        result = 31 * result + cartPosition
        result = 31 * result + lanlaNexMode.hashCode()
        // List and map hashes depend on their elements, so editing cart items or filter entries
        // after storing the instance in a hashed collection changes its hash.
        result = 31 * result + cartProductList.hashCode()
        result = 31 * result + checkboxes.hashCode()
        result = 31 * result + catalogueKeys.hashCode()
        result = 31 * result + searchMap.hashCode()
        result = 31 * result + filterMap.hashCode()
        result = 31 * result + advanceFilterMap.hashCode()
        result = 31 * result + from.hashCode()
        return result
    }

    // Prints the same fields equals uses, ending with from; the label fields after it are left
    // out.
    override fun toString(): String {
        return "FullScreenActivityParams(mode=$mode, titleText=$titleText, featuredId=$featuredId, orderId=$orderId, productId=$productId, categoryId=$categoryId, searchQuery=$searchQuery, designMasterId=$designMasterId, collectionId=$collectionId, catalogueId=$catalogueId, lanlaNexId=$lanlaNexId, matrixCount=$matrixCount, matrixPosition=$matrixPosition, sortPosition=$sortPosition, showMenu=$showMenu, whichMaster=$whichMaster, cartItemId=$cartItemId, cartPosition=$cartPosition, lanlaNexMode=$lanlaNexMode, cartProductList=$cartProductList, checkboxes=$checkboxes, catalogueKeys=$catalogueKeys, searchMap=$searchMap, filterMap=$filterMap, advanceFilterMap=$advanceFilterMap, from=$from)"
    }


    // This write order is the parcel layout: each value must be read back by
    // CatalogueParcelCreator at exactly this position, so a new field has to be added at the same
    // spot in both places.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(mode)
            writeString(titleText)
            writeString(featuredId)
            writeString(orderId)
            writeString(productId)
            writeString(categoryId)
            writeString(searchQuery)
            writeString(designMasterId)
            writeString(collectionId)
            writeString(catalogueId)
            writeString(lanlaNexId)
            writeInt(matrixCount)
            writeInt(matrixPosition)
            writeString(sortPosition)
            // showMenu is stored as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (showMenu) 1 else 0)
            writeString(whichMaster)
            writeString(cartItemId)
            writeInt(cartPosition)
            // The enum travels by its constant name, and the reader uses SelectionMode.valueOf,
            // which throws if the name matches no constant.
            writeString(lanlaNexMode.name)
            // Each list goes as a count followed by that many items, which tells the reader how
            // many readParcelable calls to make; two cart items write 2 and then two parcelables.
            writeInt(cartProductList.size)
            cartProductList.forEach {
                writeParcelable(it, flags)
            }
            writeInt(checkboxes.size)
            checkboxes.forEach {
                writeParcelable(it, flags)
            }
            // writeStringList pairs with createStringArrayList on the read side, which handles its
            // own length prefix.
            writeStringList(catalogueKeys)
            // Each map goes as its size followed by alternating key and value strings; HashMap
            // iteration order can vary, but the reader rebuilds a map, so the order does not
            // matter.
            writeInt(searchMap.size)
            searchMap.forEach {
                writeString(it.key)
                writeString(it.value)
            }
            writeInt(filterMap.size)
            filterMap.forEach {
                writeString(it.key)
                writeString(it.value)
            }
            writeInt(advanceFilterMap.size)
            advanceFilterMap.forEach {
                writeString(it.key)
                writeString(it.value)
            }

            // from and the six label strings close the parcel, in the same order the reader takes
            // them.
            writeString(from)
            writeString(productCode)
            writeString(productName)
            writeString(designNo)
            writeString(groupName)
            writeString(pageTitle)
            writeString(pageSubtitle)
        }
    }


    // Rebuilds an instance from a parcel and is exposed through CREATOR, the field the platform
    // uses to unparcel this type.
    class CatalogueParcelCreator : Parcelable.Creator<FullScreenActivityParams> {
        /**
         * Every constructor argument is passed explicitly, so the AppSession defaults are not
         * consulted while unparceling and the restored values are the written ones.
         */
        override fun createFromParcel(parcel: Parcel): FullScreenActivityParams {

            // Values are read back in the same order writeToParcel wrote them
            return with(parcel) {
                // Each readString()!! throws NullPointerException if a null string comes back, so
                // the read sequence has to stay in step with writeToParcel.
                FullScreenActivityParams(
                        mode = readString()!!,
                        titleText = readString()!!,
                        featuredId = readString()!!,
                        orderId = readString()!!,
                        productId = readString()!!,
                        categoryId = readString()!!,
                        searchQuery = readString()!!,
                        designMasterId = readString()!!,
                        collectionId = readString()!!,
                        catalogueId = readString()!!,
                        lanlaNexId = readString()!!,
                        matrixCount = readInt(),
                        matrixPosition = readInt(),
                        sortPosition = readString()!!,
                        showMenu = readInt() != 0,
                        whichMaster = readString()!!,
                        cartItemId = readString()!!,
                        cartPosition = readInt(),
                        lanlaNexMode = SelectionMode.valueOf(readString()!!),
                        cartProductList = arrayListOf<OrderItem.CartItem>().apply {
                            // repeat calls readInt() once for the count and then reads that many
                            // items; a count of 0 gives an empty list.
                            repeat(readInt()) {
                                // The class loader of FullScreenActivityParams is passed so
                                // OrderItem.CartItem can be resolved; a null item fails on !!.
                                add(readParcelable<OrderItem.CartItem>(
                                        FullScreenActivityParams::class.java
                                                .classLoader)!!)
                            }
                        },
                        checkboxes = arrayListOf<OrderItem.CartItem>().apply {
                            // Uses the same count-then-items read as cartProductList, here for
                            // checkboxes.
                            repeat(readInt()) {
                                add(readParcelable<OrderItem.CartItem>(
                                        FullScreenActivityParams::class.java
                                                .classLoader)!!)
                            }
                        },

                        catalogueKeys = createStringArrayList()!!,

                        searchMap = hashMapOf<String, String>().apply {
                            // A null key or value read from the parcel becomes "", so the rebuilt
                            // map holds no nulls; the count read first sets how many pairs follow.
                            repeat(readInt()) {
                                // The key's readString runs before the value's because the indexed
                                // assignment evaluates its index first, which matches the
                                // key-then-value write.
                                this[readString() ?: ""] = readString() ?: ""
                            }
                        },
                        filterMap = hashMapOf<String, String>().apply {
                            // Uses the same pair read as searchMap, here for filterMap.
                            repeat(readInt()) {
                                this[readString() ?: ""] = readString() ?: ""
                            }
                        },

                        advanceFilterMap = hashMapOf<String, String>().apply {
                            // Uses the same pair read for advanceFilterMap, the last map written
                            // before from.
                            repeat(readInt()) {
                                this[readString() ?: ""] = readString() ?: ""
                            }
                        },

                        from = readString()!!,
                        productCode = readString()!!,
                        productName = readString()!!,
                        designNo = readString()!!,
                        groupName = readString()!!,
                        pageTitle = readString()!!,
                        pageSubtitle = readString()!!)
            }
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires for
         * typed parcel arrays.
         */
        override fun newArray(size: Int): Array<FullScreenActivityParams?> {
            return arrayOfNulls<FullScreenActivityParams>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FullScreenActivityParams> = CatalogueParcelCreator()
    }

}
