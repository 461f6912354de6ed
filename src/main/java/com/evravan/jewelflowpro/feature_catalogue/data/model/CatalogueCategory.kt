/*
 * Holds one catalogue category, with every field as a string and its subcategories as a nested
 * list of the same type. It is Parcelable so a whole category tree can be passed between Android
 * components. writeToParcel writes the fields, and the Creator reads them back by position. The
 * field order in both must therefore stay identical.
 */
package com.evravan.jewelflowpro.feature_catalogue.data.model

import android.os.Parcel
import android.os.Parcelable

data class CatalogueCategory(
    val id: String,
    val catName: String,
    val shortCode: String,
    val defaultSort: String,
    val productCount: String,
    val brandingTextBgColor: String,
    val brandingTextFgColor: String,
    val showSubcat: String,
    val imgType: String,
    val categoryImg: String,
    val showHomescreen: String,
    val catParentId: String,
    val position: String,
    val subcategory: List<CatalogueCategory>
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(catName)
        parcel.writeString(shortCode)
        parcel.writeString(defaultSort)
        parcel.writeString(productCount)
        parcel.writeString(brandingTextBgColor)
            parcel.writeString(brandingTextFgColor)
            parcel.writeString(showSubcat)
            parcel.writeString(imgType)
            parcel.writeString(categoryImg)
            parcel.writeString(showHomescreen)
            parcel.writeString(catParentId)
            parcel.writeString(position)
            // The child count comes before the children so the reader knows how many to read. For
            // example, a root with children A and B, where A has one child, writes: root's 13
            // strings, 2, A's 13 strings, 1, A's child's strings, 0, then B's strings, 0.
            parcel.writeInt(subcategory.size)
            subcategory.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CatalogueCategory> {
            /**
             * The 13 strings are read in the order they were written. The !! holds because each
             * field is a non-null String when written.
             */
            override fun createFromParcel(parcel: Parcel) = CatalogueCategory(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                mutableListOf<CatalogueCategory>().apply {
                    // The count is read first, then each child is rebuilt through CREATOR. A count
                    // of 0 gives an empty list and ends the recursion.
                    repeat(parcel.readInt()){
                        add(CREATOR.createFromParcel(parcel))
                    }
                }
            )
            override fun newArray(size: Int): Array<CatalogueCategory?> {
                    return arrayOfNulls(size)
                    }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogueCategory> = Creator()
    }
}
