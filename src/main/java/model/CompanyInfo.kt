package model

import android.os.Parcel
import android.os.Parcelable

import app.common.Contact
import companies.Company

/**
 * The user's membership of a partner company (a "user partner"): which company, the work e-mail
 * used to verify it and where that verification stands, the chosen pickup spot and the chat room
 * with the company manager.
 */
class CompanyInfo {
    var uuid: String? = null
    var partner: Company? = null
    var email: String? = null
    var verificationState: CompanyInfoParcelable = CompanyInfoParcelable.unknown
    var spot: Contact? = null
    var roomUuid: String? = null
    var hasCompanyVehicle: Boolean = false
    var isIkvOn: Boolean = false
    var priority: Int = 0

    /** Verification state of the membership; constant names are the API's values. */
    enum class CompanyInfoParcelable : Parcelable {
        missing, waiting, validated, refused, unknown;

        override fun describeContents(): Int = 0

        // Stored by name, like the other parcelable enums; the company screen reads it back.
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CompanyInfoParcelable> = object : Parcelable.Creator<CompanyInfoParcelable> {
                override fun createFromParcel(parcel: Parcel): CompanyInfoParcelable = valueOf(parcel.readString()!!)

                override fun newArray(size: Int): Array<CompanyInfoParcelable?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        const val EXTRA_ID = "extra_id"
        const val EXTRA_COMPANY = "extra_company"
        const val EXTRA_COMPANY_ID = "extra_company_id"
        const val KEY_PARTNER_UUID = "partner_uuid"
        const val EXTRA_COMPANY_KIND = "extra_company_kind"
    }

    /** The partner company's id. */
    val id: String? get() = partner?.id

    /** Where the membership's verification stands, passed to the company screen. */
    val kind: CompanyInfoParcelable get() = verificationState

    /** The partner company itself, as the company screens name it. */
    val company: Company? get() = partner

    /** Where the membership's verification stands, as the company screens name it. */
    val status: CompanyInfoParcelable get() = verificationState

    /** The work e-mail the membership was verified with, as the company screens name it. */
    val emailAddress: String? get() = email

    /** The real-cost (IKV) switch of the membership. */
    val isRealCostEnabled: Boolean get() = isIkvOn

    /** The carpool switch of the company screen: whether the user carpools in a company vehicle. */
    val isCarpoolEnabled: Boolean get() = hasCompanyVehicle

    /** The company's contact person, by name, as the company screen shows it. */
    val contact: Contact? get() = partner?.contactName?.let { Contact(-1, it) }
}
