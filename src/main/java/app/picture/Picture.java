/*
 * Immutable description of an embedded picture: type code, MIME type, description, size, colour
 * data and raw image bytes. parse reads these fields from a BufferReader in a fixed order, each
 * string after its length, and builds the instance. As a metadata entry it hands only the type
 * code and bytes to a MetadataWriter.Builder, while getFormat and getBytes return null. equals and
 * hashCode cover every field, including array contents.
 */
package app.picture;

import app.media.MetadataFormat;
import app.media.MetadataSet;
import app.media.MetadataWriter;
import app.media.StringUtil;

import app.util2.BufferReader;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A picture. */
public final class Picture implements MetadataSet.MetadataEntry {

  public final int pictureType;
  public final String mimeType;
  public final String description;
  public final int width;
  public final int height;
  public final int colorDepth;
  public final int colorCount;
  /**
   * The constructor stores the caller's array reference, so later changes to that array show
   * through this field.
   */
  public final byte[] data;

  public Picture(
      int pictureType,
      String mimeType,
      String description,
      int width,
      int height,
      int colorDepth,
      int colorCount,
      byte[] data) {
    this.pictureType = pictureType;
    this.mimeType = mimeType;
    this.description = description;
    this.width = width;
    this.height = height;
    this.colorDepth = colorDepth;
    this.colorCount = colorCount;
    this.data = data;
  }

  @Override
  public MetadataFormat getFormat() {
    return null;
  }

  @Override
  public byte[] getBytes() {
    return null;
  }

  @Override
  public void populate(MetadataWriter.Builder builder) {
    // Only the type code and image bytes are passed on; MIME type, description and size are not.
    builder.setPicture(pictureType, data);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Picture other = (Picture) o;

    // mimeType and description are dereferenced here, so both must be non-null for comparison to
    // work.
    return pictureType == other.pictureType
        && mimeType.equals(other.mimeType)
        && description.equals(other.description)
        && width == other.width
        && height == other.height
        && colorDepth == other.colorDepth
        && colorCount == other.colorCount
        && Arrays.equals(data, other.data);
  }

  @Override
  public int hashCode() {
    // Uses exactly the fields equals compares, so equal pictures always hash the same.
    int result = 17;
    result = 31 * result + pictureType;
    result = 31 * result + mimeType.hashCode();
    result = 31 * result + description.hashCode();
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + colorDepth;
    result = 31 * result + colorCount;
    // Hashes array contents, matching the content comparison of Arrays.equals in equals.
    result = 31 * result + Arrays.hashCode(data);
    return result;
  }

  @Override
  public String toString() {
    // Leaves out size, colour fields and image bytes.
    return "Picture: mimeType="
        + mimeType
        + ", description="
        + description;
  }

    public static Picture parse(BufferReader bufReader) {

      // Field order is: type, MIME length and text, description length and text, width, height,
      // colour depth, colour count, data length, then data.
      int pictureType = bufReader.readInt();
      // The inner readInt runs first and gives the string length; the MIME type is decoded as
      // ASCII and normalized, while the description below is decoded as UTF-8 and left
      // unnormalized.
      String mimeType = StringUtil.normalize(bufReader.readString(bufReader.readInt(), StandardCharsets.US_ASCII));
      String description = bufReader.readString(bufReader.readInt(), StandardCharsets.UTF_8);
      int width = bufReader.readInt();
      int height = bufReader.readInt();
      int colorDepth = bufReader.readInt();
      int colorCount = bufReader.readInt();
      int dataLength = bufReader.readInt();
      // A negative length read from the buffer makes this allocation throw
      // NegativeArraySizeException.
      byte[] pictureData = new byte[dataLength];
      bufReader.readBytes(0, dataLength, pictureData);

      return new Picture(
          pictureType,
          mimeType,
          description,
          width,
          height,
          colorDepth,
          colorCount,
          pictureData);

    }
}
