/*
 * Carries an activity's result code and optional result Intent so they can cross a Parcel.
 * writeToParcel and CREATOR share one layout: the code, a 0/1 presence flag, then the Intent only
 * when the flag is 1.
 */
package activityresult

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * Activity返回结果封装类
 */
@SuppressLint("BanParcelableUsage")
class ActivityResult(
    @get:JvmName("getResultCode")
    val resultCode: Int, @get:JvmName("getData") val data: Intent?
) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // The flag lets createFromParcel detect a null Intent, since no Intent bytes follow a 0.
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    override fun toString(): String {
        // RESULT_OK and RESULT_CANCELED print by name; any other code prints as its number, for
        // example resultCode=5.
        return "ActivityResult{" +
                "resultCode=" + (if (resultCode == Activity.RESULT_OK) "RESULT_OK" else if (resultCode == Activity.RESULT_CANCELED) "RESULT_CANCELED" else resultCode) +
                ", data=" + data +
                '}'
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = object : Parcelable.Creator<ActivityResult> {
            override fun createFromParcel(source: Parcel): ActivityResult {
                return ActivityResult(
                    resultCode = source.readInt(),
                    data = if (source.readInt() == 0) null else Intent.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<ActivityResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
