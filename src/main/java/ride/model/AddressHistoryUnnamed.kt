/*
 * History entry wrapping a POI bean, which takes its name from the bean's description and its
 * position from the bean. Only the bean goes into the Parcel, so name and position always follow
 * the bean after it is restored.
 */
package ride.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import app.poi.PoiBean

data class AddressHistoryUnnamed(

        val poiBean: PoiBean
) : AddressHistoryItem {

    class UnnamedCreator : Parcelable.Creator<AddressHistoryUnnamed> {

        /**
         * A null bean read from the parcel throws through !!.
         */
        override fun createFromParcel(parcel: Parcel): AddressHistoryUnnamed =
                AddressHistoryUnnamed(parcel.readParcelable<PoiBean>(AddressHistoryUnnamed::class.java.classLoader)!!)

        override fun newArray(size: Int): Array<AddressHistoryUnnamed?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AddressHistoryUnnamed> = UnnamedCreator()
    }

    override val name: String?
        get() = poiBean.description

    override val position: LatLng?
        get() = poiBean.position

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(poiBean, flags)
    }
}
