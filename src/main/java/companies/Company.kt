package companies

/**
 * A company or territory that has a partnership with the service, as the user's partner
 * entries ([model.CompanyInfo]) name it. Constant names are the API's values.
 */
class Company {
    var id: String? = null
    var name: String? = null
    var kind: CompanyKind? = null
    var contactType: ContactType? = null
    /** The group the company or territory belongs to, when it has one. */
    var holding: String? = null
    /** The company's logo, shown with the prizes it funds. */
    var logoUrl: String? = null

    enum class CompanyKind { company, territory }

    enum class ContactType { email }
}
