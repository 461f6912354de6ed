package app.drawable

/** An animated image drawable: Glide's GIF drawable. */
typealias AnimatedDrawable = com.bumptech.glide.load.resource.gif.GifDrawable
