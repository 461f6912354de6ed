/*
 * Story is a Parcelable highlight that holds an id, a name, a thumbnail URL and an ordered list of
 * StoryItem entries. writeToParcel writes the three strings, then the item count, then each item
 * in turn. StoryCreator reads them back in that same order, using the count to know how many
 * records to read through StoryItem.CREATOR. Equality and hashing cover all four fields, and list
 * equality relies on StoryItem's own equals.
 */
package app.stories

import android.os.Parcel
import android.os.Parcelable

class Story(val id: String,
    val highlightName: String,
    val thumbImageUrl: String,
    val storyArray: List<StoryItem>) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(highlightName)
        parcel.writeString(thumbImageUrl)
        // The count comes before the items so createFromParcel can size its list and stop after
        // exactly that many reads.
        parcel.writeInt(storyArray.size)
        for (storyItem in storyArray) {
            storyItem.writeToParcel(parcel, i)
        }
    }

    class StoryCreator : Parcelable.Creator<Story> {
        override fun createFromParcel(parcel: Parcel): Story {
            val id = parcel.readString()
            val highlightName = parcel.readString()
            val thumbImageUrl = parcel.readString()
            val size = parcel.readInt()
            val storyArray: MutableList<StoryItem> = ArrayList(size)
            for (i in 0 until size) {
                storyArray.add(StoryItem.CREATOR.createFromParcel(parcel))
            }
            // A null string read from the parcel throws here, because every field is non-null.
            return Story(id!!, highlightName!!, thumbImageUrl!!, storyArray)
        }

        override fun newArray(i: Int): Array<Story?> {
            return arrayOfNulls(i)
        }
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is Story) {
            return false
        }
        val other = obj
        return (id == other.id
                && highlightName == other.highlightName
                && thumbImageUrl == other.thumbImageUrl
                && storyArray == other.storyArray)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + highlightName.hashCode()
        result = 31 * result + thumbImageUrl.hashCode()
        result = 31 * result + storyArray.hashCode()
        return result
    }

    override fun toString(): String {
        return ("Story(id=" + id + ", highlightName=" + highlightName + ", thumbImageUrl=" + thumbImageUrl
                + ", storyArray=" + storyArray + ")")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Story> = StoryCreator()
    }
}
