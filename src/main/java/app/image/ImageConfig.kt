/*
 * Holds four image rendering options and carries them through an Android Parcel. writeToParcel
 * stores the three flags as ints (1 or 0) followed by logoPosition, and CREATOR reads them back in
 * that same order, with any nonzero int becoming true. The write and read sequences must therefore
 * change together.
 */
package app.image

import android.os.Parcel
import android.os.Parcelable

data class ImageConfig(
    val hasWatermark: Boolean = true,
    val hasProductDetail: Boolean = true,
    val hasLogo: Boolean = false,
    val logoPosition: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasWatermark) 1 else 0)
        parcel.writeInt(if (hasProductDetail) 1 else 0)
        parcel.writeInt(if (hasLogo) 1 else 0)
        parcel.writeString(logoPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageConfig> {
        override fun createFromParcel(parcel: Parcel): ImageConfig {
            // If the parcel holds a null string where logoPosition is expected, the non-null
            // assertion throws instead of building a config.
            return ImageConfig(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ImageConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "ImageConfiguration(hasWatermark=$hasWatermark, hasProductDetail=$hasProductDetail, " +
                "hasLogo=$hasLogo, logoPosition=$logoPosition)"
    }
}
