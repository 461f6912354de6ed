/*
 * Carries the picker options across a parcel and back. writeToParcel writes every field in a fixed
 * order, enums by their names and booleans as 1 or 0, and the private parcel constructor reads
 * them back in that same order. CREATOR is the entry Android uses to rebuild an instance, and it
 * calls that constructor.
 */
package app.dispatch

import android.os.Parcel
import android.os.Parcelable

/**
 * Options of one image-picker session. It travels to ImagePickerActivity as an intent extra under
 * its simple class name, where the activity and its fragments read it back.
 */
class ImagePickerConfig() : Parcelable {
    @JvmField var mode: SelectionMode = SelectionMode.MULTIPLE
    @JvmField var maxCount: Int = 0
    @JvmField var showCamera: Boolean = false
    @JvmField var allowMultiple: Boolean = false
    @JvmField var keepScreenOn: Boolean = false
    @JvmField var toolbarColor: Int = 0
    @JvmField var toolbarTextColor: Int = 0
    @JvmField var accentColor: Int = 0
    @JvmField var accentTextColor: Int = 0
    @JvmField var showVideos: Boolean = false
    @JvmField var returnMode: PickerSourceMode = PickerSourceMode.NONE

    private constructor(parcel: Parcel) : this() {
        // valueOf throws if the string is not a constant's name, and !! throws if the string is
        // null.
        mode = SelectionMode.valueOf(parcel.readString()!!)
        maxCount = parcel.readInt()
        // Any nonzero int reads back as true, though writeToParcel only writes 1 or 0.
        showCamera = parcel.readInt() != 0
        allowMultiple = parcel.readInt() != 0
        keepScreenOn = parcel.readInt() != 0
        toolbarColor = parcel.readInt()
        toolbarTextColor = parcel.readInt()
        accentColor = parcel.readInt()
        accentTextColor = parcel.readInt()
        showVideos = parcel.readInt() != 0
        returnMode = PickerSourceMode.valueOf(parcel.readString()!!)
    }

    /**
     * Keep this order the same as the constructor's reads. One field out of place shifts every
     * later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode.name)
        dest.writeInt(maxCount)
        dest.writeInt(if (showCamera) 1 else 0)
        dest.writeInt(if (allowMultiple) 1 else 0)
        dest.writeInt(if (keepScreenOn) 1 else 0)
        dest.writeInt(toolbarColor)
        dest.writeInt(toolbarTextColor)
        dest.writeInt(accentColor)
        dest.writeInt(accentTextColor)
        dest.writeInt(if (showVideos) 1 else 0)
        dest.writeString(returnMode.name)
    }

    /**
     * 0 flags no file descriptors in the contents.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImagePickerConfig> {
        override fun createFromParcel(parcel: Parcel) = ImagePickerConfig(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ImagePickerConfig>(size)
    }
}
