package app.transcode

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource

/** Turns a loaded resource into another kind, or null if it cannot. */
interface Transcoder {
    fun transform(resource: Resource<*>, options: Options): Resource<*>?
}
