package wallet

import android.os.Parcel
import android.os.Parcelable

/** What the user can put in the wallet: the amounts offered, their currency, and the providers. */
data class Currency(val amounts: List<Int>, val currencyCode: String, val providers: List<PaymentProvider>) : Parcelable {

    // Parcelable, as the top-up screen keeps the options in its saved state.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeIntArray(amounts.toIntArray())
        dest.writeString(currencyCode)
        dest.writeStringList(providers.map { it.name })
    }

    companion object CREATOR : Parcelable.Creator<Currency> {
        override fun createFromParcel(source: Parcel): Currency = Currency(
            source.createIntArray()!!.toList(),
            source.readString()!!,
            source.createStringArrayList()!!.map { PaymentProvider.valueOf(it) }
        )

        override fun newArray(size: Int): Array<Currency?> = arrayOfNulls(size)
    }
}
