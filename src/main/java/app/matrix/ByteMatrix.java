/*
 * Holds a width-by-height grid of bytes. The grid is either a freshly allocated two-dimensional
 * array or a wrapper around a flat byte array passed in. Cells are addressed as (x, y), with rows
 * indexed by y. toString prints the grid as text only for the two-dimensional form.
 */
package app.matrix;

public final class ByteMatrix {

  // 0 when the data is a two-dimensional array, 1 when it holds raw bytes
  public final int mode;
  /**
   * Typed as Object so it can hold either a byte[][] or a flat byte[], as chosen by mode.
   */
  public final Object bytes;
  public final int width;
  public final int height;

  public ByteMatrix(int width, int height) {
    mode = 0;
    // Rows come first, so the array is height by width and indexed [y][x].
    bytes = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public ByteMatrix(byte[] bytes, int width, int height) {
    mode = 1;
    this.bytes = bytes;
    this.width = width;
    this.height = height;
  }

  public byte get(int x, int y) {
    return ((byte[][]) bytes)[y][x];
  }

  /**
   * The int is narrowed to a byte, so 257 is stored as 1 and -1 stays -1.
   */
  public void set(int x, int y, int value) {
    ((byte[][]) bytes)[y][x] = (byte) value;
  }

  @Override
  public String toString() {
    switch (mode) {
      case 0: {
        // The builder reserves two characters per cell plus two more. A 3-by-2 grid reserves 14
        // characters.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
          byte[] bytesY = ((byte[][]) bytes)[y];
          for (int x = 0; x < width; ++x) {
            switch (bytesY[x]) {
              case 0:
                result.append(" 0");
                break;
              case 1:
                result.append(" 1");
                break;
              // Any value other than 0 or 1 prints as two spaces, so the columns stay aligned.
              default:
                result.append("  ");
                break;
            }
          }
          result.append('\n');
        }
        return result.toString();
      }
      // Matrices built from a flat array fall back to Object's default text.
      default:
        return super.toString();
    }
  }
}
