package contacts

import android.os.Parcel
import android.os.Parcelable

/**
 * A person from the phone's address book, picked to be invited to carpool. The phone number is
 * what identifies them to the server.
 */
data class Contact(
    val name: String?,
    val phoneNumber: String?,
    val email: String?,
    val photoUrl: String?
) : Parcelable {

    /** What identifies the contact when there is no name: the phone number. */
    val displayIdentifier: String?
        get() = phoneNumber

    /** What identifies the contact when there is neither name nor phone number: the e-mail. */
    val fallbackIdentifier: String?
        get() = email

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(phoneNumber)
        dest.writeString(email)
        dest.writeString(photoUrl)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Contact> = object : Parcelable.Creator<Contact> {
            override fun createFromParcel(source: Parcel): Contact =
                Contact(source.readString(), source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
        }

        /** The extra under which a picked contact is handed back to the screen that asked. */
        @JvmStatic
        fun extraKey(): String = "extra_contact"
    }
}
