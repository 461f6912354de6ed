package app.catalogue.model

import android.os.Parcel
import android.os.Parcelable
import app.catalogue.mode.CatalogueMode2
import selection.SelectionMode
import java.io.Serializable

/**
 * What a product grid shows: its list mode and master table, the category, catalogue, order,
 * wishlist or collection it is for, the search and filters applied, and how it is shown.
 */
data class MatrixParams(
    @JvmField var mode: String = "",
    @JvmField var title: String = "",
    @JvmField var whichMaster: String = "design_master",
    @JvmField var sortKey: String = "",
    @JvmField var categoryId: String = "",
    @JvmField var featuredId: String = "",
    @JvmField var designMasterId: String = "",
    @JvmField var myCatalogueId: String = "",
    @JvmField var catalogueId: String = "",
    @JvmField var catalogueMode: CatalogueMode2 = CatalogueMode2.DEFAULT,
    @JvmField var myCatalogueManageProductMode: String = "NONE",
    @JvmField var orderId: String = "",
    @JvmField var lanlaNexId: String = "",
    @JvmField var collectionId: String = "",
    @JvmField var searchQuery: String = "",
    @JvmField var searchMap: HashMap<String, String> = HashMap(),
    @JvmField var filterMap: HashMap<String, String> = HashMap(),
    @JvmField var advanceFilterMap: HashMap<String, String> = HashMap(),
    @JvmField var viewStyle: String = "",
    @JvmField var matrixCount: String = "0",
    @JvmField var isManagePinProduct: Boolean = false,
    @JvmField var isSharingImage: Boolean = false,
    @JvmField var selectionMode: SelectionMode = SelectionMode.WISHLIST
) : Parcelable, Serializable {
    /** A grid of [matrixCount] products before they are counted. */
    constructor(matrixCount: Int) : this(matrixCount = matrixCount.toString())

    /** A copy with every value kept; Java callers have no default arguments for the generated copy. */
    fun copy(): MatrixParams = copy(mode = mode)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MatrixParams> {
            override fun createFromParcel(source: Parcel): MatrixParams = source.readSerializable() as MatrixParams
            override fun newArray(size: Int): Array<MatrixParams?> = arrayOfNulls(size)
        }
    }
}
