package app.carpool.request

import android.os.Parcel
import android.os.Parcelable
import app.ride.RideBean
import ride.model.AddressHistoryItem
import java.util.Date

/**
 * An instant ride asked for between two places at a date, in a role when the user forced one.
 * The drop-off step checks the distance between the places; the pickup step, which may come first
 * with no drop-off yet, checks it only when [requiresDistanceCheck] is turned on: the summary turns
 * it on (as [isStartPosition]) once both places are chosen.
 */
class InstantRideRequest(
    var startPlace: AddressHistoryItem? = null,
    var endPlace: AddressHistoryItem? = null,
    var date: Date? = null,
    var role: RideBean.Role? = null,
    var requiresDistanceCheck: Boolean = false
) : RideRequest {

    /** The summary's name for [requiresDistanceCheck]. */
    var isStartPosition: Boolean
        get() = requiresDistanceCheck
        set(value) { requiresDistanceCheck = value }

    /** Both places are known, so the ride can be asked for. */
    fun isFeasible(): Boolean = startPlace != null && endPlace != null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(startPlace, flags)
        dest.writeParcelable(endPlace, flags)
        dest.writeLong(date?.time ?: -1L)
        dest.writeParcelable(role, flags)
        dest.writeInt(if (requiresDistanceCheck) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<InstantRideRequest> {
        override fun createFromParcel(parcel: Parcel): InstantRideRequest = InstantRideRequest(
            parcel.readParcelable(InstantRideRequest::class.java.classLoader),
            parcel.readParcelable(InstantRideRequest::class.java.classLoader),
            parcel.readLong().takeIf { it != -1L }?.let { Date(it) },
            parcel.readParcelable(RideBean.Role::class.java.classLoader),
            parcel.readInt() == 1
        )

        override fun newArray(size: Int): Array<InstantRideRequest?> = arrayOfNulls(size)
    }

    /**
     * The summary has set the role, so a later step hands the request back to it instead of
     * opening a new summary (guess: the role is the summary's mark).
     */
    fun isInstant(): Boolean = role != null

    /** Both places and the date are known, so no step is left to ask before the request goes back. */
    fun isComplete(): Boolean = isFeasible() && date != null
}
