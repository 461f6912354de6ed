/*
 * An Android Parcelable value of fifteen strings, where every field except requestId defaults to
 * empty. writeToParcel writes the fields in the order values() lists them. CREATOR reads fifteen
 * strings back and passes them positionally to the constructor. The order in values() and the
 * indices in createFromParcel therefore have to change together: moving one field in either place
 * shifts every later value into the wrong property.
 */
package accessrequest.model

import android.os.Parcel
import android.os.Parcelable

/** One access request of the approval listing, as the server's listing and status calls give it. */
data class AccessRequest(
    @JvmField val requestId: String,
    @JvmField val companyName: String = "",
    @JvmField val fullName: String = "",
    @JvmField val status: String = "",
    @JvmField val mobileNo: String = "",
    @JvmField val emailId: String = "",
    @JvmField val city: String = "",
    @JvmField val userRole: String = "",
    @JvmField val requestDateTime: String = "",
    @JvmField val requestDuration: String = "",
    @JvmField val expiryDateTime: String = "",
    @JvmField val rejectReason: String = "",
    @JvmField val actionBy: String = "",
    @JvmField val actionDateTime: String = "",
    @JvmField val actionTat: String = ""
) : Parcelable {

    /**
     * Index 0 is requestId and index 14 is actionTat, matching v[0] to v[14] in createFromParcel.
     */
    private fun values() = arrayOf(
        requestId, companyName, fullName, status, mobileNo, emailId, city, userRole, requestDateTime,
        requestDuration, expiryDateTime, rejectReason, actionBy, actionDateTime, actionTat
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = values().forEach { dest.writeString(it) }

    /**
     * Nothing written here is a file descriptor, so there are no special contents to report.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccessRequest> {
            override fun createFromParcel(source: Parcel): AccessRequest {
                // A null read back becomes "", so a restored request never has null fields.
                // Exactly 15 reads match the 15 writes above.
                val v = Array(15) { source.readString() ?: "" }
                return AccessRequest(
                    v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14]
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int) = arrayOfNulls<AccessRequest>(size)
        }
    }
}

/** The listing's two lists: requests awaiting a decision and those already decided. */
data class AccessRequestListResult(
    val pending: List<AccessRequest>,
    val completed: List<AccessRequest>
)
