/*
 * Holds an int index and a byte array reference in two final fields.
 */
package app.qr.version;

public final class ByteBlock {
  public final int index;
  public final byte[] bytes;

  public ByteBlock(int index, byte[] bytes) {
    this.index = index;
    this.bytes = bytes;
  }
}
