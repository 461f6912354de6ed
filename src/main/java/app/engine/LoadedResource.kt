package app.engine

/** A loaded resource: Glide's own. */
typealias LoadedResource = com.bumptech.glide.load.engine.Resource<*>
