/*
 * A PoiBean for a place search result, carrying an extra place id. The place id is parceled after
 * the inherited fields, and its own CREATOR rebuilds this subclass.
 */
package app.poi

import android.os.Parcel
import android.os.Parcelable

class PoiSearchResultBean() : PoiBean(), Parcelable {

    /**
     * Non-null and empty by default, so writeToParcel always writes a string in this slot.
     */
    var placeId: String = ""

    constructor(source: Parcel) : this() {
        readFromParcel(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun readFromParcel(source: Parcel) {
        super.readFromParcel(source)
        // Read last to match writeToParcel, which appends it after the super fields. The cast
        // throws if that slot holds null.
        placeId = source.readString() as String
    }

    override fun toString(): String {
        return "PoiSearchResultBean(description=$description, placeId='$placeId') ${super.toString()}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Must stay after the super call so the read order matches.
        dest.writeString(placeId)
    }


    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<PoiSearchResultBean> = object :
            Parcelable.Creator<PoiSearchResultBean> {
            override fun createFromParcel(source: Parcel): PoiSearchResultBean {
                return PoiSearchResultBean(source)
            }

            override fun newArray(size: Int): Array<PoiSearchResultBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
