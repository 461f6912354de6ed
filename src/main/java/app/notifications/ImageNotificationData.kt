/*
 * Carries a notification's title, body and image URL between Android components as a Parcelable.
 * writeToParcel writes the three strings in a fixed order, and CREATOR reads them back in that
 * same order.
 */
package app.notifications

import android.os.Parcel
import android.os.Parcelable

class ImageNotificationData(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val imageUrl: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<ImageNotificationData> {
        override fun createFromParcel(parcel: Parcel): ImageNotificationData {
            // The reads must match the write order title, body, imageUrl. The !! makes a null read
            // throw.
            return ImageNotificationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ImageNotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
