package mobility

import android.os.Parcel
import android.os.Parcelable
import form.FormField

/**
 * A mobility package a company offers its members, by name: what it gives ([description]) and
 * the [fields] the member fills in to subscribe.
 */
data class MobilityPackage(val name: String?) : Parcelable {

    var description: String? = null
    var fields: ArrayList<FormField> = ArrayList()

    constructor() : this(null)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeTypedList(fields)
    }

    companion object CREATOR : Parcelable.Creator<MobilityPackage> {
        override fun createFromParcel(parcel: Parcel): MobilityPackage = MobilityPackage(parcel.readString()).apply {
            description = parcel.readString()
            parcel.readTypedList(fields, FormField.CREATOR)
        }

        override fun newArray(size: Int): Array<MobilityPackage?> = arrayOfNulls(size)
    }
}
