/*
 * Wraps a ride request with an optional invitation and reads their fields through safe casts, so
 * each getter gives null when the wrapped object is of the other kind. Route requests supply the
 * positions and reference, instant requests the places and date, and contact or favorite
 * invitations the invitee. The two check methods read the distance bounds from remote config and
 * return a failed Result holding a specific exception instead of throwing.
 */
package app.carpool.request

import android.os.Parcel
import android.os.Parcelable
import app.date.DistanceCalculator
import app.poi.PoiBean
import app.remoteconfig.RemoteConfigStore
import contacts.Contact
import fr.belsavel.belsavel.app.exceptions.CarpoolTooLongException
import fr.belsavel.belsavel.app.exceptions.CarpoolTooShortException
import fr.belsavel.belsavel.app.exceptions.DropOffTooFarException
import fr.belsavel.belsavel.app.exceptions.PickupTooFarException
import java.util.Date
import ride.model.AddressHistoryItem
import app.user.PublicUser

class CarpoolRequest(
    invitation: Invitation?,
    val requestType: RideRequest,
) : Parcelable {

    /**
     * Mutable, unlike requestType; replacing it changes what contact, favorite, invitationKind and
     * displayName return.
     */
    var invitation: Invitation? = invitation

    val startPlace: AddressHistoryItem?
        get() = (requestType as? InstantRideRequest)?.startPlace

    val endPlace: AddressHistoryItem?
        get() = (requestType as? InstantRideRequest)?.endPlace

    val contact: Contact?
        get() {
            return (invitation as? ContactInvitation)?.contact
        }

    val date: Date?
        get() {
            return (requestType as? InstantRideRequest)?.date
        }

    val startPosition: PoiBean?
        get() = (requestType as? RouteRequest)?.startPosition

    val endPosition: PoiBean?
        get() = (requestType as? RouteRequest)?.endPosition

    val pickupPosition: PoiBean?
        get() = (requestType as? RouteRequest)?.pickupPosition

    val dropOffPosition: PoiBean?
        get() = (requestType as? RouteRequest)?.dropOffPosition

    val favorite: PublicUser?
        get() = (invitation as? FavoriteInvitation)?.userPublicBean

    /**
     * Only contact is tested, so a null invitation and a favorite invitation both give
     * "favorite_user".
     */
    val invitationKind: String
        get() {
            return if (contact != null) {
                "contact"
            } else {
                "favorite_user"
            }
        }

    val reference: String?
        get() = (requestType as? RouteRequest)?.reference

    val displayName: String?
        get() {
            // A favorite's name wins over any contact data, and an empty favorite name is still
            // returned as is.
            var name = favorite?.displayName
            if (name != null) {
                return name
            }
            name = contact?.name
            // An empty contact name is skipped, so a contact named "" falls through to the
            // identifier path.
            if (name != null && name.isNotEmpty()) {
                return contact?.name
            }
            // Without a usable name, the contact's identifier is shown in quotes
            name = contact?.displayIdentifier
            // When displayIdentifier is null the fallback identifier is used; with no contact at
            // all name stays null and the template yields the text null inside quotes.
            if (contact == null || name == null) {
                name = contact?.fallbackIdentifier
            }

            return "\"$name\""
        }

    /**
     * These setters mutate the shared request object and do nothing when requestType is the other
     * kind.
     */
    fun setStartPlace(startPlace: AddressHistoryItem?) {
        if (requestType is InstantRideRequest) {
            requestType.startPlace = startPlace
        }
    }

    fun setEndPlace(endPlace: AddressHistoryItem?) {
        if (requestType is InstantRideRequest) {
            requestType.endPlace = endPlace
        }
    }

    fun setDate(date: Date?) {
        if (requestType is InstantRideRequest) {
            requestType.date = date
        }
    }

    fun setStartPosition(startPosition: PoiBean?) {
        if (requestType is RouteRequest) {
            requestType.startPosition = startPosition
        }
    }

    fun setEndPosition(endPosition: PoiBean?) {
        if (requestType is RouteRequest) {
            requestType.endPosition = endPosition
        }
    }

    /**
     * Bounds are tested in order and the first failure is returned. For a route request the local
     * pickupPosition comes from dropOffPosition, or pickupPosition if that is null, and the local
     * dropOffPosition from endPosition, or startPosition. For an instant request only the
     * start-to-end place distance is bounded, e.g. with min 500 and max 50000 a distance of 300
     * fails with CarpoolTooShortException(500).
     */
    fun checkCarpoolDistance(remoteConfigStore: RemoteConfigStore): Result<Unit> {
        val pickupPosition = dropOffPosition?.position ?: pickupPosition?.position
        val dropOffPosition = endPosition?.position ?: startPosition?.position
        val fullPosition = startPosition?.position
        val minCarpoolDistance = remoteConfigStore.getInt("min_carpool_distance")
        val maxCarpoolDistance = remoteConfigStore.getInt("max_carpool_distance")
        when (requestType) {
            is RouteRequest -> {
                // Too short is tested first, so a leg under the minimum reports that even if a
                // maximum is also exceeded.
                if (DistanceCalculator.distance(pickupPosition, dropOffPosition) < minCarpoolDistance) {
                    return Result.failure(CarpoolTooShortException(minCarpoolDistance))
                } else if (DistanceCalculator.distance(dropOffPosition, fullPosition) > maxCarpoolDistance) {
                    return Result.failure(DropOffTooFarException(maxCarpoolDistance))
                } else if (DistanceCalculator.distance(pickupPosition, dropOffPosition) > maxCarpoolDistance) {
                    return Result.failure(CarpoolTooLongException(maxCarpoolDistance))
                }
                return Result.success(Unit)
            }
            is InstantRideRequest -> {
                val distance = DistanceCalculator.distance(endPlace?.position, startPlace?.position)
                if (distance < minCarpoolDistance) {
                    return Result.failure(CarpoolTooShortException(minCarpoolDistance))
                } else if (distance > maxCarpoolDistance) {
                    return Result.failure(CarpoolTooLongException(maxCarpoolDistance))
                }
                return Result.success(Unit)
            }
        }
    }

    /**
     * A route request fails only when pickup-to-drop-off exceeds the maximum; an instant request
     * is bounded only when requiresDistanceCheck is set, otherwise it succeeds.
     */
    fun checkPickupDistance(remoteConfigStore: RemoteConfigStore): Result<Unit> {
        val minCarpoolDistance = remoteConfigStore.getInt("min_carpool_distance")
        val maxCarpoolDistance = remoteConfigStore.getInt("max_carpool_distance")
        return when (requestType) {
            is RouteRequest -> {
                if (DistanceCalculator.distance(pickupPosition?.position, dropOffPosition?.position) > remoteConfigStore.getInt("max_carpool_distance")) {
                    Result.failure(PickupTooFarException(maxCarpoolDistance))
                } else {
                    Result.success(Unit)
                }
            }
            is InstantRideRequest -> {
                if (requestType.requiresDistanceCheck) {
                    val distance = DistanceCalculator.distance(endPlace?.position, startPlace?.position)
                    when {
                        distance < minCarpoolDistance -> Result.failure(CarpoolTooShortException(minCarpoolDistance))
                        distance > maxCarpoolDistance -> Result.failure(CarpoolTooLongException(maxCarpoolDistance))
                        else -> Result.success(Unit)
                    }
                } else {
                    Result.success(Unit)
                }
            }
        }
    }


    override fun describeContents() = 0

    /**
     * Invitation is written before requestType and createFromParcel reads them in the same order;
     * a null invitation is written and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(invitation, flags)
        writeParcelable(requestType, flags)
    }

    companion object CREATOR : Parcelable.Creator<CarpoolRequest> {
        override fun createFromParcel(parcel: Parcel): CarpoolRequest {
            return CarpoolRequest(parcel.readParcelable(CarpoolRequest::class.java.classLoader), parcel.readParcelable(CarpoolRequest::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<CarpoolRequest?> = arrayOfNulls(size)
    }
}
