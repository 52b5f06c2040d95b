package companies

import address.Address
import android.os.Parcel
import android.os.Parcelable

/**
 * A company or territory that has a partnership with the service, as the user's partner
 * entries ([model.CompanyInfo]) name it. Constant names are the API's values.
 */
class Company() : Parcelable {
    var id: String? = null
    var name: String? = null
    var kind: CompanyKind? = null
    var contactType: ContactType? = null
    /** The group the company or territory belongs to, when it has one. */
    var holding: String? = null

    /** The company's logo (also shown with the prizes it funds), its short name shown over the corporate name, and a photo of the site. */
    var logoUrl: String? = null
    var subtitle: String? = null
    var photoUrl: String? = null
    var address: Address? = null
    /** The company's website. */
    var url: String? = null
    /** The name and e-mail of the company's contact person (its manager). */
    var contactName: String? = null
    var email: String? = null
    /** Whether the company offers the real-cost (IKV) allowance. */
    var hasIkv: Boolean = false
    /** How many users are members of the company. */
    var memberCount: Int = 0

    /** Passed in extras (the company's members screen) with all its fields. */
    constructor(source: Parcel) : this() {
        id = source.readString()
        name = source.readString()
        kind = source.readString()?.let { CompanyKind.valueOf(it) }
        contactType = source.readString()?.let { ContactType.valueOf(it) }
        holding = source.readString()
        logoUrl = source.readString()
        subtitle = source.readString()
        photoUrl = source.readString()
        address = source.readParcelable(Address::class.java.classLoader)
        url = source.readString()
        contactName = source.readString()
        email = source.readString()
        hasIkv = source.readInt() == 1
        memberCount = source.readInt()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(kind?.name)
        dest.writeString(contactType?.name)
        dest.writeString(holding)
        dest.writeString(logoUrl)
        dest.writeString(subtitle)
        dest.writeString(photoUrl)
        dest.writeParcelable(address, flags)
        dest.writeString(url)
        dest.writeString(contactName)
        dest.writeString(email)
        dest.writeInt(if (hasIkv) 1 else 0)
        dest.writeInt(memberCount)
    }

    companion object {
        const val EXTRA_PARTNER = "extra_partner"

        @JvmField
        val CREATOR: Parcelable.Creator<Company> = object : Parcelable.Creator<Company> {
            override fun createFromParcel(source: Parcel): Company = Company(source)

            override fun newArray(size: Int): Array<Company?> = arrayOfNulls(size)
        }
    }

    enum class CompanyKind { company, territory }

    enum class ContactType { email }
}
