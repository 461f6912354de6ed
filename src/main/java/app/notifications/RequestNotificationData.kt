/*
 * Moves a request notification's title, body and requestId between Android components through a
 * Parcel. The three strings are written and read back in one fixed order.
 */
package app.notifications

import android.os.Parcel
import android.os.Parcelable

class RequestNotificationData(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val requestId: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(requestId)
    }

    companion object CREATOR : Parcelable.Creator<RequestNotificationData> {
        override fun createFromParcel(parcel: Parcel): RequestNotificationData {
            // The read order title, body, requestId must mirror writeToParcel. Reordering either
            // side swaps the fields, and a null string throws through !!.
            return RequestNotificationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RequestNotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
