package address

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.R

/**
 * A postal address with its position: the departure or arrival of a match step, or the address
 * found for a point. [AddressType] tells which end of a ride an address search is for; it travels
 * in extras under [KEY].
 */
class Address() : Parcelable {
    var name: String? = null
    var street: String? = null
    var postalCode: String? = null
    var city: String? = null
    var country: String? = null
    var description: String? = null
    var position: LatLng? = null

    /** The ISO country code in lower case ("fr"), as the geocoder gives it. */
    var countryCode: String? = null

    /** "street, postal code city", leaving out the parts that are empty. */
    val fullAddress: String
        get() = listOf(street, listOf(postalCode, city).filterNot { it.isNullOrEmpty() }.joinToString(" "))
            .filterNot { it.isNullOrEmpty() }
            .joinToString(", ")

    enum class AddressType : Parcelable {
        ORIGIN, DESTINATION, PICKUP, DROPOFF, HOME, WORK, NEW;

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AddressType> = object : Parcelable.Creator<AddressType> {
                override fun createFromParcel(source: Parcel): AddressType = valueOf(source.readString()!!)

                override fun newArray(size: Int): Array<AddressType?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(street)
        dest.writeString(postalCode)
        dest.writeString(city)
        dest.writeString(country)
        dest.writeString(description)
        dest.writeParcelable(position, flags)
        dest.writeString(countryCode)
    }

    companion object {
        /** Extra key of the [AddressType]; the other names are the same key. */
        const val KEY = "address_type"

        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(source: Parcel): Address = Address().apply {
                name = source.readString()
                street = source.readString()
                postalCode = source.readString()
                city = source.readString()
                country = source.readString()
                description = source.readString()
                position = source.readParcelable(LatLng::class.java.classLoader)
                countryCode = source.readString()
            }

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
        const val TYPE_KEY = KEY
        const val ADDRESS_TYPE_KEY = KEY
        const val ADDRESS_TYPE_EXTRA = KEY
        const val EXTRA_ADDRESS_TYPE = KEY
        const val KEY_ADDRESS_TYPE = KEY

        /** The title of the address search for [type]; [instantRide] asks where to leave from or go to. */
        @StringRes
        fun getTitle(type: AddressType, instantRide: Boolean = false): Int = when (type) {
            AddressType.ORIGIN, AddressType.PICKUP ->
                if (instantRide) R.string.instant_ride_select_address_departure_title else R.string.address_input_departure_title
            AddressType.DESTINATION, AddressType.DROPOFF ->
                if (instantRide) R.string.instant_ride_select_address_arrival_title else R.string.address_input_arrival_title
            AddressType.HOME -> R.string.car_pooling_your_home_address
            AddressType.WORK -> R.string.car_pooling_your_work_address
            AddressType.NEW -> R.string.poi_create_title
        }
    }
}
