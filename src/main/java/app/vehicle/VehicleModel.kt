/*
 * Parcels a model as id, name, category id and category name; the Parcel constructor reads these
 * four in exactly the order writeToParcel writes them, and VehicleBrand parcels its models list
 * through CREATOR.
 */
package app.vehicle

import android.os.Parcel
import android.os.Parcelable
import beans.SelectionResult

/** A model of a [VehicleBrand], with its category. */
class VehicleModel() : SelectionResult {

    override var id: Int = -1
    override var name: String? = null
    /**
     * Defaults to 0, not -1 like the id, while no category is set.
     */
    var categoryId: Int = 0
    var categoryName: String? = null

    constructor(source: Parcel) : this() {
        // A change of order here must be made in writeToParcel too, or each later field is read
        // from the wrong bytes.
        id = source.readInt()
        name = source.readString()
        categoryId = source.readInt()
        categoryName = source.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(categoryId)
        dest.writeString(categoryName)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VehicleModel> = object : Parcelable.Creator<VehicleModel> {
            override fun createFromParcel(source: Parcel): VehicleModel = VehicleModel(source)

            override fun newArray(size: Int): Array<VehicleModel?> = arrayOfNulls(size)
        }
    }
}
