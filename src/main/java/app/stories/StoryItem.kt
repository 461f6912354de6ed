/*
 * StoryItem is a Parcelable media entry with an id, a URL and a video flag, written as two strings
 * and an int and read back in that same order by StoryItemCreator. Story writes and reads its
 * items through these methods, so both sides must stay in step.
 */
package app.stories

import android.os.Parcel
import android.os.Parcelable

class StoryItem(val id: String, val url: String, val isVideo: Boolean) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        // The flag is written as 1 or 0, and reading treats any non-zero int as true.
        parcel.writeInt(if (isVideo) 1 else 0)
    }

    class StoryItemCreator : Parcelable.Creator<StoryItem> {
        override fun createFromParcel(parcel: Parcel): StoryItem {
            return StoryItem(
                parcel.readString()!!,
                parcel.readString()!!, parcel.readInt() != 0
            )
        }

        override fun newArray(i: Int): Array<StoryItem?> {
            return arrayOfNulls(i)
        }
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is StoryItem) {
            return false
        }
        val other = obj
        if (id != other.id) {
            return false
        }
        if (url != other.url) {
            return false
        }
        return isVideo == other.isVideo
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + url.hashCode()
        // 1231 and 1237 match the hash codes that java.lang.Boolean gives for true and false.
        result = 31 * result + (if (isVideo) 1231 else 1237)
        return result
    }

    override fun toString(): String {
        return "StoryItem(id=" + id + ", url=" + url + ", isVideo=" + isVideo + ")"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryItem> = StoryItemCreator()
    }
}
