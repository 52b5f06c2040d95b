/*
 * Address history entry keyed by a POI id, whose name and position stay mutable. Android rebuilds
 * it from a Parcel through the CREATOR field, which reads values back in the same order that
 * writeToParcel writes them: id, name, position.
 */
package ride.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

data class AddressHistoryPoiId(

        val poiId: String,
        override var name: String? = null,
        override var position: LatLng? = null
) : AddressHistoryItem {

    class PoiIdCreator : Parcelable.Creator<AddressHistoryPoiId> {

        /**
         * Read order must match writeToParcel; a missing poiId throws through !!.
         */
        override fun createFromParcel(parcel: Parcel): AddressHistoryPoiId = AddressHistoryPoiId(
                poiId = parcel.readString()!!,
                name = parcel.readString(),
                position = parcel.readParcelable(AddressHistoryPoiId::class.java.classLoader))

        override fun newArray(size: Int): Array<AddressHistoryPoiId?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android finds this static field by its name.
         */
        @JvmField val CREATOR: Parcelable.Creator<AddressHistoryPoiId> = PoiIdCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poiId)
        parcel.writeString(name)
        parcel.writeParcelable(position, flags)
    }
}
