/*
 * Bundles an IntentSender with an optional Intent and two flag ints, and writes them to a Parcel
 * so CREATOR can rebuild them. The write order of sender, intent, flagsMask, flagsValues is the
 * read order in createFromParcel, so both must change together. Java callers see the intent
 * through getFillInIntent.
 */
package activityresult

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

/**
 * 封装IntentSender构造参数
 *
 * @property intentSender [IntentSender]
 * @property intent [Intent]
 * @property flagsMask 标志掩码
 * @property flagsValues 标志值
 */
@SuppressLint("BanParcelableUsage")
class IntentSenderRequest(
    @get:JvmName("getIntentSender")
    val intentSender: IntentSender,
    @get:JvmName("getFillInIntent") val intent: Intent?,
    val flagsMask: Int,
    @get:JvmName("getFlagsValues")
    val flagsValues: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records a null marker for a missing intent, which readParcelable turns
        // back into null.
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(intent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            object : Parcelable.Creator<IntentSenderRequest> {
                override fun createFromParcel(inParcel: Parcel): IntentSenderRequest {
                    // The sender must be present: the !! throws NullPointerException if the parcel
                    // holds null here, and the cast fails on any other Parcelable type.
                    val intentSender = inParcel.readParcelable<Parcelable>(
                        IntentSender::class.java.classLoader
                    )!! as IntentSender
                    val intent = inParcel.readParcelable<Intent>(Intent::class.java.classLoader)
                    return IntentSenderRequest(
                        intentSender = intentSender,
                        intent = intent,
                        flagsMask = inParcel.readInt(),
                        flagsValues = inParcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<IntentSenderRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
