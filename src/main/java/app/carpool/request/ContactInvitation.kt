/*
 * An invitation aimed at a phone contact, keyed by the contact's phone number, with no alternate
 * key. Parceling writes a 0 or 1 presence flag before the contact, and the creator reads that flag
 * to decide whether to rebuild it.
 */
package app.carpool.request

import android.os.Parcel
import android.os.Parcelable
import contacts.Contact

data class ContactInvitation(val contact: Contact?) : Invitation {

    override val type: String = "phone"
    override val key: String? = contact?.phoneNumber

    override val alternateKey: String? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int): Unit = dest.run {
        if (contact == null) {
            writeInt(0)
        } else {
            writeInt(1)
            contact.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ContactInvitation> {
        override fun createFromParcel(parcel: Parcel): ContactInvitation = ContactInvitation(if (parcel.readInt() == 0) null else Contact.CREATOR.createFromParcel(parcel))
        override fun newArray(size: Int): Array<ContactInvitation?> = arrayOfNulls(size)
    }
}
