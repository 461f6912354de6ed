/*
 * Parcelable tree node with seven string fields and a list of child StaticPages, written and read
 * recursively. writeToParcel emits the child count before the children, so the creator knows how
 * many nested records to rebuild. Both sides must keep the field order identical.
 */
package com.evravan.jewelflowpro.common.models

import android.os.Parcel
import android.os.Parcelable

data class StaticPages(
           val id: String,
           val item: String,
            val position: String,
            val pagesId: String,
            val showSubmenu: String,
            val typeOfLink: String,
            val url: String,
            val staticPagesSubCategory: ArrayList<StaticPages>):Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(item)
        dest.writeString(position)
        dest.writeString(pagesId)
        dest.writeString(showSubmenu)
        dest.writeString(typeOfLink)
        dest.writeString(url)
        // The count tells the reader how many children follow; a node with no children writes 0
        // and reads back an empty list.
        dest.writeInt(staticPagesSubCategory.size)
        // Each child writes its own fields and count, so depth is handled by recursion. A root
        // with one child that itself has two children writes 1, then that child, then 2 and its
        // children.
        staticPagesSubCategory.forEach { it.writeToParcel(dest,flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaticPages> = StaticPagesCreator()
    }

    class StaticPagesCreator : Parcelable.Creator<StaticPages> {
        override fun createFromParcel(parcel: Parcel): StaticPages = StaticPages(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let { size ->
                ArrayList<StaticPages>(size).apply {
                    // Goes through CREATOR for each child, consuming exactly the data that the
                    // child's writeToParcel produced.
                    for (i in 0 until size) add(StaticPages.CREATOR.createFromParcel(parcel))
                }
            }
        )

        override fun newArray(size: Int): Array<StaticPages?> = arrayOfNulls(size)
    }
}
