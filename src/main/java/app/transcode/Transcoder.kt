package app.transcode

import app.engine.LoadedResource
import app.load.EncodeOptions

/** Turns a loaded resource into another kind, or null if it cannot. */
interface Transcoder {
    fun transform(resource: LoadedResource, options: EncodeOptions): LoadedResource?
}
