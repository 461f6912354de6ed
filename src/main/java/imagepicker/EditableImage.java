package imagepicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import media.ImagePickerListener;
import model.ImageTransform;

/**
 * One image on its way through the crop screen: the picked (input) uri, the uri the edited image
 * goes to (output), the picker's metadata, and where the crop view left the image (transform;
 * null until the image has been placed). Travels in intents as a parcel.
 */
public class EditableImage implements Parcelable {

    public final Uri inputUri;
    public final Uri outputUri;
    public final ImagePickerListener metadata;
    public ImageTransform transform;

    public EditableImage(Uri inputUri, Uri outputUri, ImagePickerListener metadata) {
        this.inputUri = inputUri;
        this.outputUri = outputUri;
        this.metadata = metadata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Write order must match CREATOR: both uris, then 0 or 1 for whether metadata follows, then the transform. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(inputUri, flags);
        dest.writeParcelable(outputUri, flags);
        dest.writeInt(metadata == null ? 0 : 1);
        if (metadata != null) {
            metadata.writeToParcel(dest, flags);
        }
        dest.writeSerializable(transform);
    }

    public static final Parcelable.Creator<EditableImage> CREATOR = new Parcelable.Creator<EditableImage>() {
        @Override
        public EditableImage createFromParcel(Parcel in) {
            Uri input = in.readParcelable(Uri.class.getClassLoader());
            Uri output = in.readParcelable(Uri.class.getClassLoader());
            ImagePickerListener metadata = in.readInt() == 0 ? null : ImagePickerListener.CREATOR.createFromParcel(in);
            EditableImage image = new EditableImage(input, output, metadata);
            image.transform = (ImageTransform) in.readSerializable();
            return image;
        }

        @Override
        public EditableImage[] newArray(int size) {
            return new EditableImage[size];
        }
    };
}
