/*
 * Finds the four corners of a black region in a BitMatrix. It starts from a small square around a
 * centre point and pushes each side outward until all four borders are white. It then searches
 * inward from each corner of that box for the nearest black pixel. The constructor rejects a
 * starting square that does not fit inside the image. detectCorners throws NotFoundException when
 * the box reaches an image edge or a corner cannot be found.
 */
package detector;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;

import com.google.zxing.common.detector.MathUtils;

public final class QrBounds {
   public final BitMatrix image;
   /**
    * The starting box is never changed, because detectCorners works on local copies, so every call
    * starts from the same place.
    */
   public final int top;
   public final int bottom;
   public final int left;
   public final int right;
   public final int width;
   public final int height;

   public QrBounds(BitMatrix image) throws NotFoundException {
      // Defaults to a 10-pixel square on the image centre. A 100x80 image gives left 45, right 55,
      // top 35 and bottom 45.
      this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
   }

   public QrBounds(BitMatrix image, int initSize, int centerX, int centerY) throws NotFoundException {
      this.image = image;
      this.height = image.getHeight();
      this.width = image.getWidth();
      int halfSize = initSize / 2;
      this.left = centerX - halfSize;
      this.right = centerX + halfSize;
      this.top = centerY - halfSize;
      this.bottom = centerY + halfSize;
      // bottom equal to height, or right equal to width, already falls outside the matrix, so both
      // are rejected.
      if (this.top < 0 || this.left < 0 || this.bottom >= this.height || this.right >= this.width) {
         throw NotFoundException.getNotFoundInstance();
      }
   }

   /**
    * The range from start to end is inclusive. Horizontal scans x along row fixed; otherwise y is
    * scanned along column fixed. The method returns on the first black pixel.
    */
   public final boolean hasBlackRun(int start, int end, int fixed, boolean horizontal) {
      if (horizontal) {
         while(start <= end) {
            if (this.image.get(start, fixed)) {
               return true;
            }

            ++start;
         }
      } else {
         while(start <= end) {
            if (this.image.get(fixed, start)) {
               return true;
            }

            ++start;
         }
      }

      return false;
   }

   public final ResultPoint[] detectCorners() throws NotFoundException {
      int left = this.left;
      int right = this.right;
      int top = this.top;
      int bottom = this.bottom;
      boolean blackFoundRight = false;
      boolean blackFoundBottom = false;
      boolean blackFoundLeft = false;
      boolean blackFoundTop = false;
      boolean blackOnBorder = true;
      boolean sizeExceeded = false;

      // grow the rectangle on each side until no border contains a black point
      while(blackOnBorder) {
         // Each pass starts clean, and the loop ends after a pass in which no side met black.
         blackOnBorder = false;

         boolean rightNotWhite = true;
         // Before any black is seen, the side keeps moving through white columns. Afterwards it
         // stops at the first white column. The found flags persist, so later passes stop at the
         // first white column.
         while((rightNotWhite || !blackFoundRight) && right < this.width) {
            rightNotWhite = this.hasBlackRun(top, bottom, right, false);
            if (rightNotWhite) {
               ++right;
               blackFoundRight = true;
               blackOnBorder = true;
            } else if (!blackFoundRight) {
               ++right;
            }
         }

         // Reaching the image edge means the region is not enclosed, which ends the search with
         // NotFoundException.
         if (right >= this.width) {
            sizeExceeded = true;
            break;
         }

         boolean bottomNotWhite = true;
         // Same rule as the right side, but it scans rows between the current left and right.
         while((bottomNotWhite || !blackFoundBottom) && bottom < this.height) {
            bottomNotWhite = this.hasBlackRun(left, right, bottom, true);
            if (bottomNotWhite) {
               ++bottom;
               blackFoundBottom = true;
               blackOnBorder = true;
            } else if (!blackFoundBottom) {
               ++bottom;
            }
         }

         if (bottom >= this.height) {
            sizeExceeded = true;
            break;
         }

         boolean leftNotWhite = true;
         // Left and top move toward zero, so their edge test is a negative index.
         while((leftNotWhite || !blackFoundLeft) && left >= 0) {
            leftNotWhite = this.hasBlackRun(top, bottom, left, false);
            if (leftNotWhite) {
               --left;
               blackFoundLeft = true;
               blackOnBorder = true;
            } else if (!blackFoundLeft) {
               --left;
            }
         }

         if (left < 0) {
            sizeExceeded = true;
            break;
         }

         boolean topNotWhite = true;
         while((topNotWhite || !blackFoundTop) && top >= 0) {
            topNotWhite = this.hasBlackRun(left, right, top, true);
            if (topNotWhite) {
               --top;
               blackOnBorder = true;
               blackFoundTop = true;
            } else if (!blackFoundTop) {
               --top;
            }
         }

         if (top < 0) {
            sizeExceeded = true;
            break;
         }
      }

      if (sizeExceeded) {
         throw NotFoundException.getNotFoundInstance();
      }

      // Only the horizontal extent is used, and it bounds the diagonal search for all four
      // corners.
      int maxSize = right - left;

      ResultPoint bottomLeft = null;
      // For i = 1, 2, and so on, this scans the short diagonal that cuts off the corner, from
      // (left, bottom - i) to (left + i, bottom). The first line that holds a black pixel gives
      // the corner.
      for(int i = 1; bottomLeft == null && i < maxSize; ++i) {
         bottomLeft = this.findBlackOnLine(left, bottom - i, left + i, bottom);
      }

      if (bottomLeft == null) {
         throw NotFoundException.getNotFoundInstance();
      }

      ResultPoint topLeft = null;
      for(int i = 1; topLeft == null && i < maxSize; ++i) {
         topLeft = this.findBlackOnLine(left, top + i, left + i, top);
      }

      if (topLeft == null) {
         throw NotFoundException.getNotFoundInstance();
      }

      ResultPoint topRight = null;
      for(int i = 1; topRight == null && i < maxSize; ++i) {
         topRight = this.findBlackOnLine(right, top + i, right - i, top);
      }

      if (topRight == null) {
         throw NotFoundException.getNotFoundInstance();
      }

      ResultPoint bottomRight = null;
      for(int i = 1; bottomRight == null && i < maxSize; ++i) {
         bottomRight = this.findBlackOnLine(right, bottom - i, right - i, bottom);
      }

      if (bottomRight == null) {
         throw NotFoundException.getNotFoundInstance();
      }

      float bottomRightX = bottomRight.getX();
      float bottomLeftX = bottomLeft.getX();
      float topRightX = topRight.getX();
      float topLeftX = topLeft.getX();
      float bottomRightY = bottomRight.getY();
      float bottomLeftY = bottomLeft.getY();
      float topRightY = topRight.getY();
      float topLeftY = topLeft.getY();
      // move the corners one pixel towards the inside of the rectangle
      if (bottomRightX < this.width / 2.0F) {
         return new ResultPoint[]{new ResultPoint(topLeftX - 1.0F, topLeftY + 1.0F), new ResultPoint(bottomLeftX + 1.0F, bottomLeftY + 1.0F),
               new ResultPoint(topRightX - 1.0F, topRightY - 1.0F), new ResultPoint(bottomRightX + 1.0F, bottomRightY - 1.0F)};
      }

      return new ResultPoint[]{new ResultPoint(topLeftX + 1.0F, topLeftY + 1.0F), new ResultPoint(bottomLeftX + 1.0F, bottomLeftY - 1.0F),
            new ResultPoint(topRightX - 1.0F, topRightY + 1.0F), new ResultPoint(bottomRightX - 1.0F, bottomRightY - 1.0F)};
   }

   public final ResultPoint findBlackOnLine(float fromX, float fromY, float toX, float toY) {
      // steps is the rounded length of the line, and samples run from 0 to steps - 1, so the end
      // point is never tested. For example, (10, 20) to (11, 19) has length about 1.41, giving one
      // step and only (10, 20). Zero steps returns null.
      int steps = MathUtils.round(MathUtils.distance(fromX, fromY, toX, toY));
      float stepX = (toX - fromX) / (float)steps;
      float stepY = (toY - fromY) / (float)steps;

      for(int i = 0; i < steps; ++i) {
         int x = MathUtils.round((float)i * stepX + fromX);
         int y = MathUtils.round((float)i * stepY + fromY);
         if (this.image.get(x, y)) {
            return new ResultPoint((float)x, (float)y);
         }
      }

      return null;
   }
}
