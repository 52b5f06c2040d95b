package app.carpool.request

import android.os.Parcel
import android.os.Parcelable
import app.poi.PoiBean

/**
 * A seat asked for on the route of an existing ride ([reference]): the ride's start and end, and
 * the pickup and drop-off points chosen along it.
 */
class RouteRequest(
    val reference: String?,
    var startPosition: PoiBean?,
    var endPosition: PoiBean?,
    var pickupPosition: PoiBean?,
    var dropOffPosition: PoiBean?
) : RideRequest {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reference)
        dest.writeParcelable(startPosition, flags)
        dest.writeParcelable(endPosition, flags)
        dest.writeParcelable(pickupPosition, flags)
        dest.writeParcelable(dropOffPosition, flags)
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
