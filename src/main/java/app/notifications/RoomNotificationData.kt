/*
 * Sends a room notification's title, body and roomCode across Android components as a Parcelable.
 * writeToParcel and CREATOR must keep their field order in step.
 */
package app.notifications

import android.os.Parcel
import android.os.Parcelable

class RoomNotificationData(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val roomCode: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(roomCode)
    }

    companion object CREATOR : Parcelable.Creator<RoomNotificationData> {
        override fun createFromParcel(parcel: Parcel): RoomNotificationData {
            // Reads title, body and roomCode back in the written order. The !! makes any null
            // string throw instead of being accepted.
            return RoomNotificationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RoomNotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
