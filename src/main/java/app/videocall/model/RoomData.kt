/*
 * Holds one room's identifiers, token, participant fields and two flags, and flattens them into a
 * Parcel. writeToParcel and the private Parcel constructor must agree on one order: the ten
 * strings, then the lock flag as an int, then userName, apiKey and endpoint, then the video flag.
 * CREATOR builds instances through that constructor. The four getters are aliases that read stored
 * fields and store nothing of their own.
 */
package app.videocall.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One video-call room as the server's access-token and join answers give it (VideoCallApi.parseRoom).
 * It travels to VideoCalling as the "room_data" extra; the call screen reads the token, participant
 * and role under the names the room fragment takes.
 */
data class RoomData(
    val id: String,
    val roomId: String,
    val roomCode: String,
    val roomName: String,
    val status: String,
    val room_authority_participant_id: String,
    val room_authority_user_id: String,
    val participant_id: String,
    val participant_type: String,
    val access_token: String,
    val lock_status: Boolean,
    val userName: String,
    val apiKey: String = "",
    val endpoint: String = "",
    val isVideoEnabled: Boolean = true,
) : Parcelable {
    val authToken: String get() = access_token
    val userId: String get() = participant_id
    val roleName: String get() = participant_type
    val displayName: String get() = userName

    /**
     * Each string is forced with !!, so a parcel holding a null string throws
     * NullPointerException; any nonzero int reads back as true.
     */
    private constructor(p: Parcel) : this(
        p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!,
        p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!,
        p.readInt() != 0, p.readString()!!, p.readString()!!, p.readString()!!, p.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written in the same order as the first ten constructor reads, so reordering either side
        // shifts every later value.
        for (s in listOf(id, roomId, roomCode, roomName, status, room_authority_participant_id,
            room_authority_user_id, participant_id, participant_type, access_token)) dest.writeString(s)
        dest.writeInt(if (lock_status) 1 else 0)
        dest.writeString(userName)
        dest.writeString(apiKey)
        dest.writeString(endpoint)
        dest.writeInt(if (isVideoEnabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RoomData> {
        override fun createFromParcel(parcel: Parcel) = RoomData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<RoomData>(size)
    }
}
