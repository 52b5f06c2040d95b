package securemode

import android.os.Parcel
import android.os.Parcelable

/**
 * What a card payment that needed the bank's secure mode (3-D Secure) was for. The secure-mode page
 * redirects back with a transaction id for the first two and a pre-authorization id for the others.
 */
enum class SecureModeRedirectType : Parcelable {
    wallet_transaction,
    ticket_check_transaction,
    add_credit_pre_auth,
    ticket_check_pre_auth,
    match_pre_auth;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Stored by name, like the other parcelable enums.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SecureModeRedirectType> = object : Parcelable.Creator<SecureModeRedirectType> {
            override fun createFromParcel(parcel: Parcel): SecureModeRedirectType = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<SecureModeRedirectType?> = arrayOfNulls(size)
        }
    }
}
