/*
 * Holds a document's id, display name and url, and makes it Parcelable so it can be written to and
 * rebuilt from a Parcel.
 */
package document

import android.os.Parcel
import android.os.Parcelable

data class DocumentItem(
    val id: String,
    val displayName: String,
    val url: String,
) : Parcelable {
    /**
     * Fields are written in the order id, displayName, url, and createFromParcel reads them back
     * in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(displayName)
        dest.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentItem> {
            // The !! on each readString makes a null string in the parcel throw instead of
            // producing an item.
            override fun createFromParcel(parcel: Parcel) =
                DocumentItem(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int): Array<DocumentItem?> = arrayOfNulls(size)
        }
    }
}
