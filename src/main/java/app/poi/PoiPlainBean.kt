/*
 * A Parcelable PoiBean subclass with its own CREATOR, so unparceling gives back a PoiPlainBean
 * rather than a PoiBean. The parcel holds only the inherited fields.
 */
package app.poi

import android.os.Parcel
import android.os.Parcelable

class PoiPlainBean(): PoiBean(), Parcelable {

    /**
     * Reads the inherited fields through PoiBean.readFromParcel, matching the inherited
     * writeToParcel.
     */
    constructor(source: Parcel) : this() {
        readFromParcel(source)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<PoiPlainBean> = object :
            Parcelable.Creator<PoiPlainBean> {
            override fun createFromParcel(source: Parcel): PoiPlainBean {
                return PoiPlainBean(source)
            }

            override fun newArray(size: Int): Array<PoiPlainBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
