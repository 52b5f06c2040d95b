package match

import android.os.Parcel
import android.os.Parcelable
import address.Address
import com.google.android.gms.maps.model.LatLng
import polyline.PolylineDecoder

/**
 * One leg of a match itinerary, in [stepPosition] order: walking, driving or a public-transport
 * ride, with its track, duration in seconds and end addresses. Constant names are the API's
 * values.
 */
class MatchStep() : Parcelable {
    var matchId: String? = null
    var stepPosition: Int = 0
    var travelMode: TravelMode? = null
    var track: String? = null
    var duration: Long = 0
    var departure: Address? = null
    var arrival: Address? = null
    var transitMode: TransitMode? = null
    var transitColor: String? = null
    var transitType: String? = null
    var transitName: String? = null
    var transitDirection: String? = null

    constructor(source: Parcel) : this() {
        matchId = source.readString()
        stepPosition = source.readInt()
        travelMode = source.readString()?.let { TravelMode.valueOf(it) }
        track = source.readString()
        duration = source.readLong()
        departure = readAddress(source)
        arrival = readAddress(source)
        transitMode = source.readString()?.let { TransitMode.valueOf(it) }
        transitColor = source.readString()
        transitType = source.readString()
        transitName = source.readString()
        transitDirection = source.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(matchId)
        dest.writeInt(stepPosition)
        dest.writeString(travelMode?.name)
        dest.writeString(track)
        dest.writeLong(duration)
        writeAddress(dest, departure)
        writeAddress(dest, arrival)
        dest.writeString(transitMode?.name)
        dest.writeString(transitColor)
        dest.writeString(transitType)
        dest.writeString(transitName)
        dest.writeString(transitDirection)
    }

    /** A 0 or 1 marker precedes the address so a null address survives the round trip. */
    private fun writeAddress(dest: Parcel, address: Address?) {
        dest.writeInt(if (address == null) 0 else 1)
        address ?: return
        dest.writeString(address.name)
        dest.writeString(address.street)
        dest.writeString(address.postalCode)
        dest.writeString(address.city)
        dest.writeParcelable(address.position, 0)
    }

    private fun readAddress(source: Parcel): Address? {
        if (source.readInt() == 0) return null
        return Address().apply {
            name = source.readString()
            street = source.readString()
            postalCode = source.readString()
            city = source.readString()
            position = source.readParcelable(LatLng::class.java.classLoader)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MatchStep> = object : Parcelable.Creator<MatchStep> {
            override fun createFromParcel(source: Parcel): MatchStep = MatchStep(source)

            override fun newArray(size: Int): Array<MatchStep?> = arrayOfNulls(size)
        }
    }

    enum class TravelMode { walking, driving, transit }

    enum class TransitMode { bus, tram, subway, train }

    /** The points of [track], an encoded polyline; none without a track. */
    val polyline: List<LatLng>?
        get() = track?.let { PolylineDecoder.decode(it) }

    /** The colour of this leg's line: the transit line's own colour, dark grey otherwise. */
    val lineColor: Int
        get() = transitColor?.let { color ->
            runCatching { android.graphics.Color.parseColor(if (color.startsWith("#")) color else "#$color") }.getOrNull()
        } ?: 0xFF424242.toInt()
}
