package ride.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The result of the slot machine played after a carpool: the symbols the reels stop on, the
 * reward won with how it is delivered, and the entry that funds it.
 */
class RideSlot(
    val uuid: String?,
    val stops: IntArray,
    val reward: String?,
    val entryId: String? = null
) : Parcelable {
    var delivery: Delivery = Delivery.none
    val entries: ArrayList<RideSlotEntry> = ArrayList()

    constructor(stops: IntArray) : this(null, stops, null)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeIntArray(stops)
        dest.writeString(reward)
        dest.writeString(entryId)
        dest.writeString(delivery.name)
        dest.writeTypedList(entries)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RideSlot> = object : Parcelable.Creator<RideSlot> {
            override fun createFromParcel(source: Parcel): RideSlot =
                RideSlot(source.readString(), source.createIntArray()!!, source.readString(), source.readString()).apply {
                    delivery = Delivery.valueOf(source.readString()!!)
                    source.readTypedList(entries, RideSlotEntry.CREATOR)
                }

            override fun newArray(size: Int): Array<RideSlot?> = arrayOfNulls(size)
        }
    }

    /** How a won reward reaches the user; constant names are the API's values. */
    enum class Delivery { none, email, postal, postal_and_email }
}
