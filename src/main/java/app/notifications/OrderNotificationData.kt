/*
 * Lets an order notification's title, body and orderId cross Android component boundaries as a
 * Parcelable. writeToParcel and CREATOR rely on one shared field order.
 */
package app.notifications

import android.os.Parcel
import android.os.Parcelable

class OrderNotificationData(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val orderId: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(orderId)
    }

    companion object CREATOR : Parcelable.Creator<OrderNotificationData> {
        override fun createFromParcel(parcel: Parcel): OrderNotificationData {
            // The fields come back as title, body, orderId, matching the write order. A missing
            // string throws because of !!.
            return OrderNotificationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OrderNotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
