/*
 * Parcelable record of a picked image: its URI, original URI, name, MIME type and optional
 * metadata. Equality and hash depend only on uri, so two attachments with different names but the
 * same URI count as one. Parcel order is uri, originalUri, name, mimeType, then a 0/1 presence
 * flag followed by the metadata when the flag is 1. The creator reads back in that same order.
 */
package attachments

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import media.ImagePickerListener

class ImageAttachment(

    /** A string URI pointing to the image. */
    @JvmField val uri: String,

    @JvmField val originalUri: String,

    /** The name of the image. */
    @JvmField var name: String,

    /** The MIME type of the image. */
    @JvmField val mimeType: String = "image/*",

    /** Metadata about the image. */
    @JvmField val metadata: ImagePickerListener?,

    ) : Parcelable {

    override fun describeContents(): Int = 0

    // Java callers read the fields both directly and through getters.
    fun getUri(): String = uri
    fun getOriginalUri(): String = originalUri
    fun getName(): String = name
    fun getMimeType(): String = mimeType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison, so a subclass instance never equals an ImageAttachment.
        if (other == null || ImageAttachment::class.java != other.javaClass) return false

        val that = other as ImageAttachment?

        return uri == that!!.uri
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        // Both parts come from uri alone, which keeps the hash consistent with equals.
        result = 31 * result + Uri.parse(uri).hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uri)
        dest.writeString(originalUri)
        dest.writeString(name)
        dest.writeString(mimeType)

        // The int flag lets the reader know whether metadata bytes follow.
        if (metadata == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            metadata.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageAttachment> = ImageAttachmentCreator()
    }

    class ImageAttachmentCreator : Parcelable.Creator<ImageAttachment> {
        override fun createFromParcel(parcel: Parcel): ImageAttachment {
            // The reads must match the write order exactly; readString()!! throws if any of the
            // four strings was written as null.
            return ImageAttachment(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else ImagePickerListener.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ImageAttachment?> {
            return arrayOfNulls(size)
        }
    }
}
