package action

import fr.belsavel.belsavel.app.exceptions.CreditCardNotSpecifiedException
import fr.belsavel.belsavel.app.exceptions.CreditCardPreAuthFailedException
import fr.belsavel.belsavel.app.exceptions.CreditCardSecureModeException
import fr.belsavel.belsavel.app.exceptions.PhoneConflictException
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the "action result" body of a 307 response: the step the user must take before the call
 * can go through, returned as the exception that the screens handle.
 */
object ActionResultParser {

    /** The steps a 307 body can ask for; constant names are the API's values. */
    private enum class Action { credit_card_required, credit_card_pre_auth_failed, credit_card_secure_mode, phone_conflict }

    /**
     * @throws JSONException when "action" is missing
     * @throws IllegalArgumentException when "action" is not a known step
     */
    @Throws(JSONException::class)
    fun parse(json: JSONObject): Exception = when (Action.valueOf(json.getString("action"))) {
        Action.credit_card_required -> CreditCardNotSpecifiedException(json.optDouble("amount", 0.0), json.optString("code"))
        Action.credit_card_pre_auth_failed -> CreditCardPreAuthFailedException(json.optString("mangopay_result_code"))
        Action.credit_card_secure_mode -> CreditCardSecureModeException()
        Action.phone_conflict -> PhoneConflictException(json.getString("conflicted_account"))
    }
}
