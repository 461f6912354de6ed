/*
 * Handles a fused location result by unregistering itself from the client, logging the first
 * reported position and passing its latitude and longitude to the stored RequestItemClickAction.
 */
package app.util3

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import requestapproval.RequestItemClickAction

class LocationOnceCallback(
    @JvmField val locationClient: FusedLocationProviderClient,
    @JvmField val locationCallback: RequestItemClickAction
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        // Stop further updates immediately
        locationClient.removeLocationUpdates(this)

        // Only the first entry of the result's locations is used; any later ones are ignored.
        val location = locationResult.locations[0]
        AppLogger.logDebug("Location Update", "lat =>> ${location.latitude}, lng =>>${location.longitude}")
        locationCallback.invoke(location.latitude, location.longitude)
    }
}
