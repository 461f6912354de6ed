/*
 * Parcelable prompt text with labels for a negative and a positive option, compared by value. Two
 * instances are equal only when all three strings match, and the hash mixes the same three fields.
 * The parcel holds message, negative label and positive label in that order, and the creator reads
 * them back in the same order.
 */
package attachments

import android.os.Parcel
import android.os.Parcelable

class ProminentDisclosure(
    val message: String,
    val negativeOptionLabel: String,
    val positiveOptionLabel: String
) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?) = when {
        this === other -> true

        other !is ProminentDisclosure -> false

        message != other.message -> false

        negativeOptionLabel != other.negativeOptionLabel -> false

        positiveOptionLabel != other.positiveOptionLabel -> false

        else -> true
    }

    /**
     * Computed as (message*31 + negative)*31 + positive in Int arithmetic, so large values wrap
     * silently.
     */
    override fun hashCode() = message.hashCode().times(31)
        .plus(negativeOptionLabel.hashCode())
        .times(31)
        .plus(positiveOptionLabel.hashCode())


    override fun toString() =
        "ProminentDisclosure(message=$message, negativeOptionLabel=$negativeOptionLabel, positiveOptionLabel=$positiveOptionLabel)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(negativeOptionLabel)
        parcel.writeString(positiveOptionLabel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProminentDisclosure> = ProminentDisclosureCreator()

        /**
         * Shared default with an empty message and "Cancel"/"Allow" labels.
         */
        val DEFAULT: ProminentDisclosure = ProminentDisclosure("", "Cancel", "Allow")
    }

    class ProminentDisclosureCreator : Parcelable.Creator<ProminentDisclosure> {
        override fun createFromParcel(parcel: Parcel): ProminentDisclosure {
            return ProminentDisclosure(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProminentDisclosure?> {
            return arrayOfNulls(size)
        }
    }
}
