/*
 * Models a point of interest with an id, name, coordinates, accuracy and postal address, shown as
 * a list item and passed between Android components as a Parcelable. Writing and reading a parcel
 * must visit the fields in one fixed order. Subclasses extend that order by calling super first
 * and then appending their own fields. The companion also checks whether two points make a valid
 * ride, using distance bounds read from remote config.
 */
package app.poi

import android.os.Parcel
import android.os.Parcelable
import app.date.DistanceCalculator
import app.date.Logger
import app.list.ListItem
import app.remoteconfig.RemoteConfigStore
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.app.exceptions.AddressesSimilarException
import fr.belsavel.belsavel.app.exceptions.AddressesTooLongException
import fr.belsavel.belsavel.app.exceptions.AddressesTooShortException
import org.json.JSONException
import org.json.JSONObject

open class PoiBean() : Parcelable, ListItem {

    /**
     * Used by CREATOR to rebuild a bean from a parcel produced by writeToParcel.
     */
    constructor(source: Parcel) : this() {
        readFromParcel(source)
    }

    override fun getViewType(): Int {
        return 49
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value. Subclasses call super first and then read what they appended.
     */
    open fun readFromParcel(source: Parcel) {
        id = source.readString()
        name = source.readString()
        // LatLng is itself Parcelable, so its class loader is passed to resolve it; a position
        // written as null reads back as null.
        position = source.readParcelable<LatLng>(LatLng::class.java.classLoader)
        accuracy = source.readFloat()
        street = source.readString()
        postalCode = source.readString()
        city = source.readString()
        country = source.readString()
        description = source.readString()
    }

    override fun toString(): String {
        return "PoiBean(id=$id, name=$name, position=$position, accuracy=$accuracy, street=$street," +
                " postalCode=$postalCode, city=$city, country=$country, description=$description)"
    }

    /**
     * Builds a JSON object from the address parts and coordinates, skipping null or empty strings;
     * id, name and accuracy are never included. For example, street "" and city "Lyon" yield only
     * a city key. Returns null if JSONObject.put throws, as org.json does for a NaN or infinite
     * coordinate.
     */
    fun toJsonObject(): JSONObject? {
        return try {
            JSONObject().apply {
                description?.also {
                    if (it.isNotEmpty()) {
                        put("description", it)
                    }
                }
                // Latitude and longitude are put together whenever a position exists, with no
                // emptiness check.
                position?.also {
                    put("latitude", it.latitude)
                    put("longitude", it.longitude)
                }
                street?.also {
                    if (it.isNotEmpty()) {
                        put("street", it)
                    }
                }
                city?.also {
                    if (it.isNotEmpty()) {
                        put("city", it)
                    }
                }
                postalCode?.also {
                    if (it.isNotEmpty()) {
                        // The JSON key is snake case, unlike the property name.
                        put("postal_code", it)
                    }
                }
                country?.also {
                    if (it.isNotEmpty()) {
                        put("country", it)
                    }
                }
            }
        } catch (e: JSONException) {
            Logger.error("RideApp", "PoiBean.toJSONObject()", e)
            null
        }
    }

    open var id: String? = null
    open var name: String? = null
    open var position: LatLng? = null
    /**
     * Defaults to zero when no accuracy has been set.
     */
    open var accuracy: Float = 0.toFloat()
    /** Detailed address fields  */
    var street: String? = null
    var postalCode: String? = null
    var city: String? = null
    var country: String? = null
    /** optional free informations  */
    var description: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in the order readFromParcel expects; writeParcelable records a null
     * position so that it reads back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeParcelable(position, flags)
        dest.writeFloat(accuracy)
        dest.writeString(street)
        dest.writeString(postalCode)
        dest.writeString(city)
        dest.writeString(country)
        dest.writeString(description)
    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<PoiBean> = object :
            Parcelable.Creator<PoiBean> {
            override fun createFromParcel(source: Parcel): PoiBean {
                return PoiBean(source)
            }

            override fun newArray(size: Int): Array<PoiBean?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Checks in order: matching ids, then too short, then too long. With bounds 2 and 100, a
         * distance of 1 fails as too short and 150 fails as too long. Distances of 2 or 100
         * succeed, because both bounds are inclusive.
         */
        fun PoiBean.checkCompatibilityForRide(
            other: PoiBean?,
            remoteConfigStore: RemoteConfigStore
        ): Result<Unit> {
            // other?.id is null when other is null, so a null other with a null id of its own also
            // fails here as similar.
            if (this.id == other?.id) {
                return Result.failure(AddressesSimilarException())
            }
            // The two bounds are read on every call, so remote config changes apply to the next
            // check.
            val rideDistance = DistanceCalculator.distance(this.position, other?.position)
            val minDistance = remoteConfigStore.getInt("min_carpool_distance")
            val maxDistance = remoteConfigStore.getInt("max_carpool_distance")
            return when {
                rideDistance < minDistance -> {
                    Result.failure(AddressesTooShortException(minDistance))
                }

                rideDistance > maxDistance -> {
                    Result.failure(AddressesTooLongException(maxDistance))
                }

                else -> Result.success(Unit)
            }
        }

        /** Whether a ride can go from [origin] to [destination]; see [checkCompatibilityForRide]. */
        fun checkCompatibility(
            origin: PoiBean?,
            destination: PoiBean?,
            remoteConfigStore: RemoteConfigStore
        ): Result<Unit> = (origin ?: PoiBean()).checkCompatibilityForRide(destination, remoteConfigStore)
    }
}
