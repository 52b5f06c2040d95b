/*
 * Parcels a brand as its id, its name, then its models, read back in the same order they are
 * written; the models go through VehicleModel's CREATOR, so the two classes must keep their parcel
 * layouts in step.
 */
package app.vehicle

import android.os.Parcel
import android.os.Parcelable
import beans.SelectionResult

/** A vehicle brand of the catalogue, with its models. */
class VehicleBrand() : SelectionResult {

    override var id: Int = -1
    override var name: String? = null
    var models: ArrayList<VehicleModel> = ArrayList()

    constructor(source: Parcel) : this() {
        id = source.readInt()
        name = source.readString()
        // readTypedList fills the models list made at construction.
        source.readTypedList(models, VehicleModel.CREATOR)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        // Must stay the last write, matching the read order in the Parcel constructor.
        dest.writeTypedList(models)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VehicleBrand> = object : Parcelable.Creator<VehicleBrand> {
            override fun createFromParcel(source: Parcel): VehicleBrand = VehicleBrand(source)

            override fun newArray(size: Int): Array<VehicleBrand?> = arrayOfNulls(size)
        }
    }
}
