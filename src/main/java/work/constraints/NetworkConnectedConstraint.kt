package work.constraints

import android.os.Build
import androidx.work.NetworkType
import app.work.NetworkState
import work.model.PriceSource
import work.trackers.ConstraintTracker

class NetworkConnectedConstraint(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun isEnabled(workSpec: PriceSource): Boolean {
        // NetworkType is an enum, so identity comparison matches by value.
        return workSpec.constraints.requiredNetworkType === NetworkType.CONNECTED
    }

    override fun isViolated(value: NetworkState): Boolean {
        // From API 26 a connected but unvalidated network also counts as violated.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            !value.isConnected || !value.isValidated
        } else {
            !value.isConnected
        }
    }
}
