package model

import android.os.Parcel
import android.os.Parcelable

/** The postal address payments are billed to. */
data class BillingAddress(val street: String, val postalCode: String, val city: String) : Parcelable {

    // Parcelable, as the billing address screen receives it in its intent and arguments.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(street)
        dest.writeString(postalCode)
        dest.writeString(city)
    }

    companion object CREATOR : Parcelable.Creator<BillingAddress> {
        override fun createFromParcel(source: Parcel): BillingAddress =
            BillingAddress(source.readString()!!, source.readString()!!, source.readString()!!)

        override fun newArray(size: Int): Array<BillingAddress?> = arrayOfNulls(size)
    }
}
