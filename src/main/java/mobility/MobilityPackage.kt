package mobility

import android.os.Parcel
import android.os.Parcelable

/** A mobility package a company offers its members, by name. */
data class MobilityPackage(val name: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<MobilityPackage> {
        override fun createFromParcel(parcel: Parcel): MobilityPackage = MobilityPackage(parcel.readString())

        override fun newArray(size: Int): Array<MobilityPackage?> = arrayOfNulls(size)
    }
}
