/*
 * Packs a news notification's title, body and newsId into a Parcel so it can travel between
 * Android components. The write and read sides use the same field order.
 */
package app.notifications

import android.os.Parcel
import android.os.Parcelable

class NewsNotificationData(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val newsId: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(newsId)
    }

    companion object CREATOR : Parcelable.Creator<NewsNotificationData> {
        override fun createFromParcel(parcel: Parcel): NewsNotificationData {
            // Reads title, body and newsId in the order writeToParcel wrote them. Any null string
            // throws through !!.
            return NewsNotificationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NewsNotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
