/*
 * Callback that receives each new Location a LocationSource delivers.
 */
package location

import android.location.Location

interface LocationUpdateListener {
    fun onLocationChanged(location: Location)
}
