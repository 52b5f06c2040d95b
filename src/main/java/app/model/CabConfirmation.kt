package app.model

/**
 * What follows a confirmed cab: the insurance it is booked under and the instruction shown, with
 * an action to open a page ([url]) or call ([phone]). Constant names of [ActionType] are the
 * API's values.
 */
class CabConfirmation : java.io.Serializable {
    var insuranceId: String? = null
    var actionType: ActionType = ActionType.none
    var url: String? = null
    var phone: String? = null
    var instructionDescText: String? = null
    var instructionActionText: String? = null

    enum class ActionType { none, url, phone }
}
