package app.work

/** WorkManager's network state: connected, validated, metered, not roaming. */
typealias NetworkState = androidx.work.impl.constraints.NetworkState
