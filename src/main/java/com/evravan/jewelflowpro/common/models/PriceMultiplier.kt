/*
 * Parcelable holder for priceFrom, priceTo and multiplyValue, all kept as strings. multiplyValue
 * defaults to 0 and the other two default to empty. The creator reads the three strings back in
 * the order writeToParcel writes them.
 */
package com.evravan.jewelflowpro.common.models

import android.os.Parcel
import android.os.Parcelable

data class PriceMultiplier(
    var priceFrom:String="",
    var priceTo:String="",
    var multiplyValue:String="0") :Parcelable{
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(priceFrom)
            dest.writeString(priceTo)
            dest.writeString(multiplyValue)
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceMultiplier> = PriceMultiplierCreator()
    }

    class PriceMultiplierCreator : Parcelable.Creator<PriceMultiplier> {
        /**
         * The fields are never null when written, so !! only fails on a parcel written elsewhere
         * or out of order.
         */
        override fun createFromParcel(parcel: Parcel): PriceMultiplier = PriceMultiplier(parcel.readString()!!,parcel.readString()!!,parcel.readString()!!)

        override fun newArray(size: Int): Array<PriceMultiplier?> = arrayOfNulls(size)
    }
}
