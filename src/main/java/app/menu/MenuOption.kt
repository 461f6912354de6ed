package app.menu

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a menu-option item.
 */
data class MenuOption @JvmOverloads constructor(@JvmField val optionCode: String, @JvmField val title: String, val color: Int = 0, val image: Int = 0) : Parcelable{

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. This implementation returns `0`.
     *
     * @return a bitmask indicating the set of special object types marshaled by this Parcelable
     * object instance.
     */
    override fun describeContents(): Int {
       return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or
     * [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order, two strings then two ints, must match the read order in
        // createFromParcel.
        dest.writeString(optionCode)
        dest.writeString(title)
        dest.writeInt(color)
        dest.writeInt(image)
    }

    /**
     * A companion named CREATOR gives the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<MenuOption> {
        override fun createFromParcel(parcel: Parcel): MenuOption {
            val optionCode=parcel.readString()
            val title =parcel.readString()
            val color =parcel.readInt()
            val image =parcel.readInt()
            // A null string from the parcel throws here; writeToParcel never writes null because
            // both fields are non-null.
            return   MenuOption(optionCode!!, title!!, color, image)
        }

        override fun newArray(size: Int): Array<MenuOption?> {
            return arrayOfNulls(size)
        }
    }


}
