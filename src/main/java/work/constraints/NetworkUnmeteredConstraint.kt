/*
 * Applies to work needing an unmetered network, and from Android R also to temporarily unmetered
 * work; it fails when disconnected or metered.
 */
package work.constraints

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

class NetworkUnmeteredConstraint(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun isEnabled(workSpec: WorkSpec): Boolean {
        val requiredType = workSpec.constraints.requiredNetworkType
        // && binds tighter than ||, so the SDK check only guards the TEMPORARILY_UNMETERED case.
        return requiredType === NetworkType.UNMETERED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && requiredType === NetworkType.TEMPORARILY_UNMETERED
    }

    override fun isViolated(value: NetworkState): Boolean {
        return !value.isConnected || value.isMetered
    }

}
