package app.catalogue.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * One of the user's catalogues (or quick links) as CatalogueApi.parseCatalogueListing reads it.
 * catalogueType is the catalogue's master table; catalogueOptions are its PDF grid layouts and
 * exportGroupBy the fields a PDF export can group by.
 */
data class CatalogueItem(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val productCount: String,
    @JvmField val catalogueType: String,
    @JvmField val catalogueCoverImage: String,
    @JvmField val canDelete: String,
    @JvmField val isExpired: String,
    @JvmField val catalogueOptions: List<CatalogueGridOption>,
    @JvmField val exportGroupBy: List<String>
) : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CatalogueItem> {
            override fun createFromParcel(source: Parcel): CatalogueItem = source.readSerializable() as CatalogueItem
            override fun newArray(size: Int): Array<CatalogueItem?> = arrayOfNulls(size)
        }
    }
}

/** A PDF grid layout of a catalogue. */
data class CatalogueGridOption(
    @JvmField val catalogueGridId: String,
    @JvmField val catalogueGridName: String,
    @JvmField val isSelected: Boolean
) : Serializable

/** A PDF catalogue file: its id, display name, saved file name and icon. */
data class CatalogueItem2(
    @JvmField val id: String,
    @JvmField val fileDisplayName: String,
    @JvmField val fileNameSaved: String,
    @JvmField val pdfIcon: String
)
