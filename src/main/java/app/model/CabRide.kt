package app.model

import address.Address
import android.os.Parcel
import android.os.Parcelable

/**
 * A cab offered for a ride: the cab partner, its price, where it picks up and drops off, and who funds it.
 * It travels to the confirmation screen as the [EXTRA_KEY] extra.
 */
class CabRide() : Parcelable {
    var partner: String? = null
    var price: Double = 0.0
    var currency: String = "EUR"
    var pickup: Address? = null
    var dropoff: Address? = null
    var contributorName: String? = null
    var contributorLogo: String? = null

    /** The confirmation screen's title: the cab partner. */
    val title: String? get() = partner

    val departure: Address? get() = pickup

    val arrival: Address? get() = dropoff

    /** The picture shown with the offer: the logo of who funds it. */
    val imageUrl: String? get() = contributorLogo

    /** The line shown before the fare: who funds the trip. */
    val tripInfo: String? get() = contributorName

    constructor(source: Parcel) : this() {
        partner = source.readString()
        price = source.readDouble()
        currency = source.readString() ?: "EUR"
        pickup = source.readParcelable(Address::class.java.classLoader)
        dropoff = source.readParcelable(Address::class.java.classLoader)
        contributorName = source.readString()
        contributorLogo = source.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(partner)
        dest.writeDouble(price)
        dest.writeString(currency)
        dest.writeParcelable(pickup, flags)
        dest.writeParcelable(dropoff, flags)
        dest.writeString(contributorName)
        dest.writeString(contributorLogo)
    }

    companion object {
        const val EXTRA_KEY = "extra_cab"

        @JvmField
        val CREATOR: Parcelable.Creator<CabRide> = object : Parcelable.Creator<CabRide> {
            override fun createFromParcel(source: Parcel): CabRide = CabRide(source)

            override fun newArray(size: Int): Array<CabRide?> = arrayOfNulls(size)
        }
    }
}
