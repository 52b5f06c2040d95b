/*
 * Moves one draw entry through a Parcel: writeToParcel writes id, name and logoUrl as strings, and
 * CREATOR rebuilds it through the Parcel constructor.
 */
package ride.model

import android.os.Parcel
import android.os.Parcelable

/** A company taking part in a [RideSlot] draw, shown with its logo. */
class RideSlotEntry() : Parcelable {
    var id: String? = null
    var name: String? = null
    var logoUrl: String? = null

    /**
     * Reads must follow writeToParcel's order; swapping two reads would silently put values, nulls
     * included, into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        logoUrl = parcel.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(logoUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RideSlotEntry> = object : Parcelable.Creator<RideSlotEntry> {
            override fun createFromParcel(source: Parcel): RideSlotEntry = RideSlotEntry(source)

            override fun newArray(size: Int): Array<RideSlotEntry?> = arrayOfNulls(size)
        }
    }
}
