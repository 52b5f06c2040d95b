/*
 * Holds one ride, with its ids, optional resolved points, departure and match-search dates, role
 * and source, and moves it between Android components through a Parcel. writeToParcel and
 * readFromParcel must handle the fields in the same order, since a Parcel is read sequentially.
 * The CREATOR calls the Parcel constructor, which reads into a fresh instance. The nested Role and
 * RideSource enums parcel themselves by constant name.
 */
package app.ride

import android.os.Parcel
import android.os.Parcelable
import app.poi.PoiUserBean
import app.list.ListItem
import java.util.Date

class RideBean : Parcelable, ListItem {
    var id: String? = null
    var originPoiId: String? = null
    var destinationPoiId: String? = null
    var originPoi: PoiUserBean? = null
    var destinationPoi: PoiUserBean? = null
    var expectedDepartureTime: Date? = null
    var role: Role? = null
    var lastMatchSearch: Date? = null
    var lastMatchSearchTerminated: Date? = null
    var fullyFeasibleInPublicTransport = false
    var source: RideSource? = null

    constructor() {}

    /**
     * Returns the constant 1 for every RideBean.
     */
    override fun getViewType(): Int {
        return 1
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isFullyFeasibleInPublicTransport(): Boolean {
        return fullyFeasibleInPublicTransport
    }

    /**
     * Used by CREATOR; fields start at their defaults and are then overwritten from the parcel.
     */
    constructor(source: Parcel) {
        readFromParcel(source)
    }

    override fun toString(): String {
        return "RideBean(id=" + id + ", originPoiId=" + originPoiId + ", destinationPoiId=" + destinationPoiId + ", originPoi=" + originPoi + ", destinationPoi=" + destinationPoi + ", expectedDepartureTime=" + expectedDepartureTime + ", role=" + role + ", lastMatchSearch=" + lastMatchSearch + ", lastMatchSearchTerminated=" + lastMatchSearchTerminated + ", isFullyFeasibleInPublicTransport=" + fullyFeasibleInPublicTransport + ", source=" + source + ")"
    }

    /**
     * Any field added here must be read back at the same position in readFromParcel, or every
     * later field is read from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(originPoiId)
        dest.writeString(destinationPoiId)
        dest.writeParcelable(originPoi, flags)
        dest.writeParcelable(destinationPoi, flags)
        // A null date is written as a null value, so after a round trip it comes back as null.
        // The same applies to both match-search dates.
        dest.writeValue(expectedDepartureTime?.time)
        dest.writeValue(role)
        dest.writeValue(lastMatchSearch?.time)
        dest.writeValue(lastMatchSearchTerminated?.time)
        // The boolean is stored as 1 or 0; readFromParcel treats only 1 as true.
        dest.writeInt(if (fullyFeasibleInPublicTransport) 1 else 0)
        dest.writeValue(source)
    }

    fun readFromParcel(source: Parcel) {
        id = source.readString()
        originPoiId = source.readString()
        destinationPoiId = source.readString()
        originPoi = source.readParcelable(PoiUserBean::class.java.classLoader)
        destinationPoi = source.readParcelable(PoiUserBean::class.java.classLoader)
        // readValue returns the boxed Long or null, so a null date stays null and a stored 0
        // becomes Date(0), the epoch.
        expectedDepartureTime = (source.readValue(null) as Long?)?.let { Date(it) }
        // Role and RideSource are read with their own class loader so readValue can resolve the
        // enum class; a null written by writeValue comes back as null.
        role = source.readValue(Role::class.java.classLoader) as Role?
        lastMatchSearch = (source.readValue(null) as Long?)?.let { Date(it) }
        lastMatchSearchTerminated = (source.readValue(null) as Long?)?.let { Date(it) }
        fullyFeasibleInPublicTransport = if (source.readInt() == 1) true else false
        this.source = source.readValue(RideSource::class.java.classLoader) as RideSource?
    }

    enum class Role : Parcelable {
        driver_or_passenger,
        driver, passenger;

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes only the constant name; RoleCreator reads it back with valueOf.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            @kotlin.jvm.JvmField
            val CREATOR: Parcelable.Creator<Role> = RoleCreator()
        }

        class RoleCreator : Parcelable.Creator<Role> {
            override fun createFromParcel(parcel: Parcel): Role {
                // A null string throws NullPointerException, and a name with no matching constant
                // throws IllegalArgumentException.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Role?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class RideSource : Parcelable {
        instantRide, regularRide;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            @kotlin.jvm.JvmField
            val CREATOR: Parcelable.Creator<RideSource> = RideSourceCreator()
        }

        class RideSourceCreator : Parcelable.Creator<RideSource> {
            override fun createFromParcel(parcel: Parcel): RideSource {
                // Same scheme as Role: the name is read back through valueOf, which throws on a
                // null or unknown name.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<RideSource?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * Static CREATOR that Android uses to rebuild a RideBean from a Parcel; newArray yields an
         * all-null array of the given size.
         */
        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<RideBean?> = object : Parcelable.Creator<RideBean?> {
            override fun createFromParcel(source: Parcel): RideBean? {
                return RideBean(source)
            }

            override fun newArray(size: Int): Array<RideBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /** The ride's day and time: its expected departure time. */
    val date: Date? get() = expectedDepartureTime
}
