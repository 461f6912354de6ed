/*
 * Parcelable record for one image, holding an optional local attachment, a remote string, a name
 * and two flags. writeToParcel and DisplayImageCreator must keep the same field order. CREATOR is
 * exposed as a static field so the Android framework can rebuild instances from a parcel.
 */
package com.evravan.jewelflowpro.common.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import attachments.ImageAttachment

@Suppress("DEPRECATION")
data class ImageItem(
    @JvmField val localImage: ImageAttachment?,
    @JvmField val remoteImage: String,
    @JvmField val name: String,
    @JvmField val canDelete: Boolean,
    @JvmField val isLocalImage: Boolean
) : Parcelable {

    /**
     * Returns Uri.EMPTY when localImage is null, so callers get a non-null Uri either way.
     */
    fun getLocalImageUri(): Uri {
        return localImage?.let { Uri.parse(it.uri) } ?: Uri.EMPTY
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(localImage, flags)
        dest.writeString(remoteImage)
        dest.writeString(name)
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        dest.writeInt(if (canDelete) 1 else 0)
        dest.writeInt(if (isLocalImage) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageItem> = DisplayImageCreator()
    }

    class DisplayImageCreator : Parcelable.Creator<ImageItem> {
        override fun createFromParcel(parcel: Parcel): ImageItem {
            // Reads the fields in the same order writeToParcel wrote them. Both strings are
            // written from non-null fields, so !! holds for parcels this class produced.
            return ImageItem(
                parcel.readParcelable(ImageItem::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ImageItem?> = arrayOfNulls(size)
    }
}
