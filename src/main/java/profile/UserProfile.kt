package profile

import app.data.FrenchDriverBonus
import app.payment.CreditCard
import app.transit.TransitPass
import companies.Company
import model.CompanyInfo
import user.UserBean
import java.util.Date

/**
 * The signed-in user's own profile: the shared [UserBean] fields plus the private ones the API
 * only sends to the user themselves (contact, payment, preferences, identity checks, statistics).
 * Constant names of the nested enums are the API's values.
 */
class UserProfile : UserBean() {

    var token: String? = null
    var email: String? = null
    var phone: String? = null
    var lastName: String? = null
    var birthDate: Date? = null
    var vehicleSeatCount: Int = -1
    var creditCard: CreditCard? = null
    var mangoBankAccountIban: String? = null
    var nationality: String? = null
    var partners: MutableList<CompanyInfo> = mutableListOf()
    var validatePhoneCodeSentLastTime: Date? = null
    var validateEmailCodeSentLastTime: Date? = null
    var prefPauseStart: Date? = null
    var prefPauseEnd: Date? = null
    var prefSameGender: Boolean = false
    var prefWithPublicTransport: Boolean = true
    var prefNotificationsRecommendation: Boolean = false
    var prefNotificationsSupport: Boolean = false
    var prefNotificationsMarketing: Boolean = false
    var nonprofitDriver: Boolean = false
    var profileComplete: Boolean = false
    var transitPass: TransitPass? = null
    var googleAdvertisingId: String? = null
    var co2EmissionsSaved: Double = 0.0
    var co2Equivalent: Double = 0.0
    var moneySaved: Double = 0.0
    var currency: String = "EUR"
    var godchildrenCount: Int = 0
    var distanceSum: Int = 0
    var carpoolersCount: Int = 0
    var referralUuid: String? = null
    var referralCode: String? = null
    var kycIdentity: IdentityState = IdentityState.none
    var kycIdentityRefusalReasons: MutableList<KycRefusalReason> = mutableListOf()
    var mobilityPackageAmount: Double? = null
    var mobilityPackageAmountLimit: Double? = null
    var mobilityPackageExpirationDate: Date? = null
    var frenchDriverBonus: FrenchDriverBonus? = null
    var driverLicense: IdentityState = IdentityState.none
    var driverLicenseRefusalReasons: String? = null
    var walkLevel: WalkLevel = WalkLevel.normal
    var detourLevel: DetourLevel = DetourLevel.normal

    /** The user's membership of the partner with this uuid (as the screens pass it), if any. */
    fun findCompanyInfo(uuid: String?): CompanyInfo? = partners.firstOrNull { it.partner?.id == uuid }

    /** The user's membership of a company partner, if any. */
    val companyInfo: CompanyInfo?
        get() = partners.firstOrNull { it.partner?.kind == Company.CompanyKind.company }

    /** The user's membership of a territory partner, if any. */
    val territoryCompanyInfo: CompanyInfo?
        get() = partners.firstOrNull { it.partner?.kind == Company.CompanyKind.territory }

    /** Names of the territory partners the user belongs to. */
    val territories: List<String>
        get() = partners.filter { it.partner?.kind == Company.CompanyKind.territory }.mapNotNull { it.partner?.name }

    /** The chat room of the user's company, if any. */
    val chatRoomId: String?
        get() = companyInfo?.roomUuid

    /** Groups of the company partners the user belongs to. */
    val companyHolding: List<String>
        get() = partners.filter { it.partner?.kind == Company.CompanyKind.company }.mapNotNull { it.partner?.holding }

    /** Groups of the territory partners the user belongs to. */
    val territoryHolding: List<String>
        get() = partners.filter { it.partner?.kind == Company.CompanyKind.territory }.mapNotNull { it.partner?.holding }

    /** First name followed by the initial of the last name, as other users see it. */
    override val displayName: String
        get() = if (lastName.isNullOrEmpty()) firstName.orEmpty() else "${firstName.orEmpty()} ${lastName!!.first()}."

    override val companyName: String?
        get() = companyInfo?.partner?.name

    override val isCompanyVerified: Boolean
        get() = companyInfo?.verificationState == CompanyInfo.CompanyInfoParcelable.validated

    enum class IdentityState { none, validation_asked, validated }

    enum class KycRefusalReason { SPECIFIC_CASE }

    /** The API sends the ordinal of the level, so the order of the constants matters. */
    enum class WalkLevel {
        low, normal, high;

        companion object {
            fun all(): Array<WalkLevel> = values()
        }
    }

    /** The API sends the ordinal of the level, so the order of the constants matters. */
    enum class DetourLevel {
        low, normal, high;

        companion object {
            fun all(): Array<DetourLevel> = values()
        }
    }

    enum class VerificationType { phone, email, partner_email }

    /** The company of the user's company membership, if any. */
    val company: Company?
        get() = companyInfo?.partner

    /** The account is suspended (the API's is_suspended): the user can no longer ask for carpools. */
    var isSuspended: Boolean = false
}
