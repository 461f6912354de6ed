package app.load

/** Options a load or transcode runs with: Glide's own. */
typealias EncodeOptions = com.bumptech.glide.load.Options
