/*
 * Wraps a retailer notification's title, body and retailerId as a Parcelable, so it can be passed
 * between Android components. Writing and reading follow one shared sequence.
 */
package app.notifications

import android.os.Parcel
import android.os.Parcelable

class RetailerNotificationData(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val retailerId: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(retailerId)
    }

    companion object CREATOR : Parcelable.Creator<RetailerNotificationData> {
        override fun createFromParcel(parcel: Parcel): RetailerNotificationData {
            // The reads follow the order title, body, retailerId set in writeToParcel. A null
            // value throws through !! rather than producing a partial object.
            return RetailerNotificationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RetailerNotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
