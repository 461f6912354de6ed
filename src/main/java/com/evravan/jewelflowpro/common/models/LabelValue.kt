package com.evravan.jewelflowpro.common.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One label and its value, as a popup row shows it: an optional sub-label under the label, and the
 * value's text size and weight.
 */
data class LabelValue(
    var label: String = "",
    var value: String = "",
    var subName: String = "",
    var size: Float = 14f,
    var isBold: Boolean = false,
) :Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(label)
            writeString(value)
            writeString(subName)
            writeFloat(size)
            writeInt(if (isBold) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LabelValue> = LabelValueCreator()
    }

    class LabelValueCreator : Parcelable.Creator<LabelValue> {
        /**
         * The strings are written non-null, so !! only fails on a foreign parcel.
         */
        override fun createFromParcel(parcel: Parcel): LabelValue =
            LabelValue(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readFloat(), parcel.readInt() == 1)

        override fun newArray(size: Int): Array<LabelValue?> = arrayOfNulls(size)
    }
}
