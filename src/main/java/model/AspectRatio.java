/*
 * Carries the two float parts of a ratio through parcels so the crop screen can receive them in an
 * intent.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/** An aspect ratio the crop screen may be started with (aspectRatioX : aspectRatioY). */
public final class AspectRatio implements Parcelable {
    public final float aspectRatioX;
    public final float aspectRatioY;

    public AspectRatio(float aspectRatioX, float aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(aspectRatioX);
        dest.writeFloat(aspectRatioY);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first float read becomes X and the
            // second Y, matching the write order. Swapping the writes would swap the ratio.
            return new AspectRatio(in.readFloat(), in.readFloat());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
