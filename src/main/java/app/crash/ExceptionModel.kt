/*
 * Lets a Throwable travel in an Intent extra by writing it as a Serializable and casting it back
 * on read; Android looks up the CREATOR companion.
 */
package app.crash

import android.os.Parcel
import android.os.Parcelable

data class ExceptionModel(val throwable: Throwable) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(this.throwable)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExceptionModel> {
        override fun createFromParcel(parcel: Parcel): ExceptionModel = ExceptionModel(parcel.readSerializable() as Throwable)

        override fun newArray(size: Int): Array<ExceptionModel?> = arrayOfNulls(size)
    }

}
