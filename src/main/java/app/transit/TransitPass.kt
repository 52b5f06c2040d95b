package app.transit

/**
 * The transit pass the user linked to the account, and where its validation stands.
 * Constant names are the API's values.
 */
class TransitPass {
    var uuid: String? = null
    var id: String? = null
    var email: String? = null
    var pictureUrl: String? = null
    var state: TransitPassState? = null
    var refusalReason: TransitPassRefusalReason? = null
    var gracedValidity: Boolean = false

    enum class TransitPassState { none, waiting, validated, refused }

    enum class TransitPassRefusalReason { UNKNOWN }
}
