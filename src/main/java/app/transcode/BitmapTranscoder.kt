package app.transcode

import app.engine.LoadedResource
import app.load.EncodeOptions

/** Turns a bitmap resource into another kind, or null if it cannot. */
interface BitmapTranscoder {
    fun transform(resource: LoadedResource?, options: EncodeOptions): LoadedResource?
}
