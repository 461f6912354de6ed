package app.crash

/** The rollout and the variant of it that a remote-config parameter's value comes from. */
data class RolloutVariant(@JvmField val rolloutId: String, @JvmField val variantId: String)
