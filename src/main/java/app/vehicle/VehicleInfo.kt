package app.vehicle

import android.os.Parcel
import android.os.Parcelable

/**
 * A user's vehicle: the brand and model picked from the catalogue ([VehicleBrand]), and the plate,
 * colour, seat count and air-quality class the user typed. -1 ids mean nothing picked yet.
 */
class VehicleInfo() : Parcelable {

    var brandId: Int = -1
    var brandName: String? = null
    var modelId: Int = -1
    var modelName: String? = null
    var categoryId: Int = 0
    var categoryName: String? = null
    var plate: String? = null
    var color: String? = null
    var seatCount: Int = 0
    var airQualityClass: String? = null

    constructor(source: Parcel) : this() {
        brandId = source.readInt()
        brandName = source.readString()
        modelId = source.readInt()
        modelName = source.readString()
        categoryId = source.readInt()
        categoryName = source.readString()
        plate = source.readString()
        color = source.readString()
        seatCount = source.readInt()
        airQualityClass = source.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(brandId)
        dest.writeString(brandName)
        dest.writeInt(modelId)
        dest.writeString(modelName)
        dest.writeInt(categoryId)
        dest.writeString(categoryName)
        dest.writeString(plate)
        dest.writeString(color)
        dest.writeInt(seatCount)
        dest.writeString(airQualityClass)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VehicleInfo> = object : Parcelable.Creator<VehicleInfo> {
            override fun createFromParcel(source: Parcel): VehicleInfo = VehicleInfo(source)

            override fun newArray(size: Int): Array<VehicleInfo?> = arrayOfNulls(size)
        }

        /** Key of the vehicle that the vehicle form returns. */
        const val EXTRA_VEHICLE = "extra_vehicle"
    }
}
