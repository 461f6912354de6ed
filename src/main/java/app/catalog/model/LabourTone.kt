/*
 * Holds one labour entry as four strings (id, name, calcType, labourValue) that can travel either
 * as a Parcelable or through Java serialization. writeToParcel and LabourToneParcelCreator use the
 * same four-string order, and equals and hashCode both cover all four fields.
 */
package app.catalog.model

import android.os.Parcel
import android.os.Parcelable

class LabourTone(val id: String, val name: String, val calcType: String, val labourValue: String) : Parcelable, java.io.Serializable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is id, name, calcType, labourValue, and createFromParcel reads by position in
     * that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(calcType)
        parcel.writeString(labourValue)
    }

    class LabourToneParcelCreator : Parcelable.Creator<LabourTone> {
        /**
         * Each readString()!! throws NullPointerException on a null string, so all four values
         * must be present in the parcel.
         */
        override fun createFromParcel(parcel: Parcel): LabourTone {
            return LabourTone(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LabourTone?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Two tones are equal only when all four strings match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabourTone) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (calcType != other.calcType) return false
        return if (labourValue != other.labourValue) false else true
    }

    /**
     * Combines the same four fields as equals with the multiply-by-31 scheme, so equal tones hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + calcType.hashCode()
        result = 31 * result + labourValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "LabourToneVise(" +
                "id=" + id +
                ", name=" + name +
                ", calcType=" + calcType +
                ", labourValue=" + labourValue +
                ")"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LabourTone> = LabourToneParcelCreator()
    }
}
