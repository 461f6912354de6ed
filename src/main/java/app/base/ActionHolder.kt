package app.base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import app.dispatch2.DialogButtonHandler
import app.util3.LocationOnceCallback
import com.evravan.jewelflowpro.common.models.Bracketed
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import requestapproval.RequestItemClickAction

/**
 * A screen that needs the device's position before it goes on: it explains and asks for the
 * location permission (request 2345), reads one location fix and hands it to [onLocationUpdate],
 * latitude first.
 */
open class ActionHolder : BaseActivity(), actions.ActionHolder {

    /** Gets the position as decimal strings, or two empty strings when there is none. */
    open fun onLocationUpdate(lat: String, lon: String) {
    }

    /** Shows why the location is needed; its button asks for the permissions. */
    fun showPermissionDialog(message: Bracketed) {
        AlertDialog.Builder(this)
            .setMessage(message.label)
            .setCancelable(false)
            .setPositiveButton("Allow", DialogButtonHandler(this, 2))
            .show()
    }

    /** Reads one location fix; without a location permission it goes on without a position. */
    fun fetchLocation() {
        val granted = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) {
            onLocationUpdate("", "")
            return
        }
        val client = LocationServices.getFusedLocationProviderClient(this)
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).setMaxUpdates(1).build()
        client.requestLocationUpdates(request, LocationOnceCallback(client, RequestItemClickAction(this, 3)), Looper.getMainLooper())
    }

    override fun updateValues(latitude: String, longitude: String) {
        onLocationUpdate(latitude, longitude)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2345) {
            fetchLocation()
        }
    }

    companion object {
        const val initMarker = 0
    }
}
