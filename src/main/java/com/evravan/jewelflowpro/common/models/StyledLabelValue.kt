/*
 * Parcelable title, subtitle and value text with a font size and bold flag. Fields are written as
 * title, subTitle, value, size, then bold, and StyledLabelValueCreator reads them back in that
 * order.
 */
package com.evravan.jewelflowpro.common.models

import android.os.Parcel
import android.os.Parcelable

data class StyledLabelValue(
    val title: String,
    val subTitle: String,
    val value: String,
    val size: Float,
    val isBold: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(title)
            writeString(subTitle)
            writeString(value)
            writeFloat(size)
            // Bold is stored as 1 or 0 and read back as true for any non-zero int.
            writeInt(if (isBold) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StyledLabelValue> = StyledLabelValueCreator()
    }

    class StyledLabelValueCreator : Parcelable.Creator<StyledLabelValue> {
        /**
         * The three strings come from non-null properties, so !! only trips if the parcel was not
         * written by this class.
         */
        override fun createFromParcel(parcel: Parcel): StyledLabelValue = StyledLabelValue(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readFloat() ,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<StyledLabelValue?> = arrayOfNulls(size)
    }
}
