package com.evravan.jewelflowpro.common.models

import android.os.Parcel
import android.os.Parcelable

data class LabelValue(
    val label: String,
    val value: String
) :Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Write order, label then value, must match the two reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(label)
            writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LabelValue> = LabelValueCreator()
    }

    class LabelValueCreator : Parcelable.Creator<LabelValue> {
        /**
         * Both strings are written non-null, so !! only fails on a foreign parcel.
         */
        override fun createFromParcel(parcel: Parcel): LabelValue = LabelValue(parcel.readString()!!,parcel.readString()!!)

        override fun newArray(size: Int): Array<LabelValue?> = arrayOfNulls(size)
    }
}
