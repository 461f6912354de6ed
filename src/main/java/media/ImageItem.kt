package media

import java.io.File

/** One rendered page of the PDF pager: the image file it was written to. */
class ImageItem(val file: File)
