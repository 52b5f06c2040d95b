package app.carpool.request

import android.os.Parcel
import android.os.Parcelable
import app.poi.PoiBean

/**
 * A seat asked for on the route of an existing ride ([reference]) from [origin] to [destination]:
 * the [pickup] and [dropOff] points chosen along it.
 *
 * CarpoolRequest reads and writes them under its own names: its pickupPosition is the ride's
 * origin (the pickup's default), startPosition the ride's destination (the drop-off's default),
 * dropOffPosition the pickup and endPosition the drop-off; setEndPosition sets the pickup and
 * setStartPosition the drop-off.
 */
class RouteRequest(
    val reference: String?,
    val origin: PoiBean?,
    val destination: PoiBean?,
    var pickup: PoiBean?,
    var dropOff: PoiBean?
) : RideRequest {

    var startPosition: PoiBean?
        get() = destination
        set(value) { dropOff = value }

    var endPosition: PoiBean?
        get() = dropOff
        set(value) { pickup = value }

    val pickupPosition: PoiBean? get() = origin

    val dropOffPosition: PoiBean? get() = pickup

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reference)
        dest.writeParcelable(origin, flags)
        dest.writeParcelable(destination, flags)
        dest.writeParcelable(pickup, flags)
        dest.writeParcelable(dropOff, flags)
    }

    companion object CREATOR : Parcelable.Creator<RouteRequest> {
        override fun createFromParcel(parcel: Parcel): RouteRequest = RouteRequest(
            parcel.readString(),
            parcel.readParcelable(PoiBean::class.java.classLoader),
            parcel.readParcelable(PoiBean::class.java.classLoader),
            parcel.readParcelable(PoiBean::class.java.classLoader),
            parcel.readParcelable(PoiBean::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<RouteRequest?> = arrayOfNulls(size)
    }
}
