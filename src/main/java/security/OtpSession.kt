package security

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A one-time-code check the server opened (the "security wall"): what it protects
 * ([credentials]), when it was opened on this device, the token to send back with the code and
 * the phone number the code went to.
 */
data class OtpSession(
    val credentials: Credentials,
    val createdAt: Date,
    val otpToken: String? = null,
    val phoneNumber: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(credentials.name)
        dest.writeLong(createdAt.time)
        dest.writeString(otpToken)
        dest.writeString(phoneNumber)
    }

    companion object CREATOR : Parcelable.Creator<OtpSession> {
        override fun createFromParcel(parcel: Parcel): OtpSession = OtpSession(
            Credentials.valueOf(parcel.readString()!!),
            Date(parcel.readLong()),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<OtpSession?> = arrayOfNulls(size)
    }

    /** What the code unlocks: a login, a sign-up, or the check of a new phone number. */
    enum class Credentials { login, signup, phone }
}
