package camera

import android.os.Parcel
import android.os.Parcelable

/** Options of a camera capture in the image picker: the folder the photo is written to. */
class CameraOptions() : Parcelable {
    @JvmField var path: String = ""

    private constructor(parcel: Parcel) : this() {
        path = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(path)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CameraOptions> {
        override fun createFromParcel(parcel: Parcel) = CameraOptions(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CameraOptions>(size)
    }
}
