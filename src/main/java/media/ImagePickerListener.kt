package media

import android.os.Parcel
import android.os.Parcelable

/** The metadata slot the picker keeps with an image; it carries nothing of its own through parcels. */
class ImagePickerListener : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImagePickerListener> = object : Parcelable.Creator<ImagePickerListener> {
            override fun createFromParcel(parcel: Parcel) = ImagePickerListener()

            override fun newArray(size: Int): Array<ImagePickerListener?> = arrayOfNulls(size)
        }
    }
}
