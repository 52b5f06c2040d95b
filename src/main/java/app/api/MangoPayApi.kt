/*
 * Wraps the backend's payment-provider endpoints as ApiClient extension functions, each making one
 * request through request and turning the outcome into a Kotlin Result. They all follow one
 * pattern. A failed transport Result is passed on with its own exception, and the expected success
 * status yields a parsed value. Known error statuses map to specific exception types, and any
 * other status becomes a plain ApiException. Bodies are read with org.json; a JSONException during
 * parsing is logged, sent to CrashReporter and returned as an ApiException rather than thrown to
 * the caller.
 */
package app.api

import analytics.ConnectionManager
import android.os.Bundle
import app.date.Logger
import action.ActionResultParser
import com.google.firebase.Firebase
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.CreditCardMangoException
import fr.belsavel.belsavel.app.exceptions.IbanErrorNumberFormatException
import payment.CardRegistration
import profile.UserProfile
import crash.CrashReporter
import org.json.JSONException
import org.json.JSONObject

//_________________________________________________________________________________________________
fun ApiClient.deleteCardRegistration(): Result<Boolean> {
    // Removes the stored card registration. Only 204 counts as success, and 409 is reported as
    // ConflictException so the caller can tell that case apart from every other error status.
    val result = request(
        "/mango_cb_registration/",
        ConnectionManager.HttpMethod.DELETE,
        null,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        if (response.code == 204) {
            Result.success(true)
        } else if (response.code == 409) {
            Result.failure(ConflictException())
        } else {
            Result.failure(ApiException())
        }
    } else {
        // A failed Result always holds an exception, so the ApiException fallback here only
        // satisfies the nullable type; the transport error reaches the caller unchanged.
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

//_________________________________________________________________________________________________
fun ApiClient.deleteBankAccountRegistration(): Result<Boolean> {
    // Unlike the card deletion above, a 409 here is not singled out and ends as a plain
    // ApiException.
    val result = request(
        "/mango_bank_account_registration/",
        ConnectionManager.HttpMethod.DELETE,
        null,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        if (response.code == 204) {
            Result.success(true)
        } else {
            Result.failure(ApiException())
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

//_________________________________________________________________________________________________
fun ApiClient.preregisterCard(params: Bundle): Result<CardRegistration> {
    // Asks the server for the data needed to register a card; the params Bundle is sent as the
    // POST payload.
    val result = request(
        "/mango_cb_preregistration/",
        ConnectionManager.HttpMethod.POST,
        params,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        if (response.code == 200) {
            try {
                // All four fields are read with getString, so a missing one throws JSONException
                // and the call fails as a whole instead of returning a partly filled
                // CardRegistration.
                val jsonBody = JSONObject(response.body)
                val cardRegistration = CardRegistration()
                cardRegistration.preRegistrationData = jsonBody
                    .getString("pre_registration_data")
                cardRegistration.cardRegistrationUrl = jsonBody
                    .getString("card_registration_url")
                cardRegistration.cardRegId = jsonBody.getString("card_reg_id")
                cardRegistration.accessKey = jsonBody.getString("access_key")

                Result.success(cardRegistration)
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "getRequests", e)
                CrashReporter.from(Firebase).recordException(e)
                Result.failure(ApiException())
            }
        } else {
            Result.failure(ApiException())
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

//_________________________________________________________________________________________________
fun ApiClient.checkPreAuthorization(
    preAuthorizationId: String,
    params: Bundle
): Result<Boolean> {
    // The id is placed straight into the path and params go with the GET. The Boolean is only ever
    // true; any failure is carried by the Result instead.
    val result = request(
        "/mango_preauthorizations/$preAuthorizationId/",
        ConnectionManager.HttpMethod.GET,
        params,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        if (response.code == 200) {
            Result.success(true)
        } else if (response.code == 400) {
            Result.failure(BadRequestException())
        } else {
            Result.failure(ApiException())
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

//_________________________________________________________________________________________________
fun ApiClient.registerCard(params: Bundle): Result<Pair<UserProfile, String?>> {
    val result = request(
        "/mango_cb_registration/",
        ConnectionManager.HttpMethod.POST,
        params,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        // Every non-200 status either returns early from inside this when or, for a 400 without an
        // error object, continues to the success parsing below.
        if (response.code != 200) {
            when (response.code) {
                400 -> {
                    try {
                        val jsonBody = JSONObject(response.body)
                        if (!jsonBody.isNull("error")) {
                            val errorObject = jsonBody.getJSONObject("error")
                            val result = errorObject.getInt("code")
                            // Server error code 5 is turned into CreditCardMangoException carrying
                            // mangopay_result_code; optString gives an empty string if that key is
                            // absent.
                            if (result == 5) {
                                val resultCode = jsonBody.optString("mangopay_result_code")
                                return Result.failure(CreditCardMangoException(resultCode))
                            }
                            // A 400 with any other error code gets no specific exception.
                            return Result.failure(ApiException())
                        }
                    } catch (e: JSONException) {
                        Logger.logException("Belsavel", "postMangoPayCardReg http 400", e)
                        CrashReporter.from(Firebase).recordException(e)
                        return Result.failure(ApiException(e.message))
                    }
                    // A body without an error object is parsed like a successful response
                }
                // A 307 body describes a follow-up action, and the object parsed from it is
                // returned as the failure, so this status never produces a success. An
                // IllegalArgumentException from the parser is caught alongside JSON errors.
                307 -> {
                    try {
                        val jsonBody = JSONObject(response.body)
                        return Result.failure(ActionResultParser.parse(jsonBody))
                    } catch (e: JSONException) {
                        Logger.logException("Belsavel", "postMangoPayCardReg http 307", e)
                        CrashReporter.from(Firebase).recordException(e)
                        return Result.failure(ApiException(e.message))
                    } catch (e: IllegalArgumentException) {
                        Logger.logException("Belsavel", "sendMatchAction http 307", e)
                        CrashReporter.from(Firebase).recordException(e)
                        return Result.failure(ApiException(e.message))
                    }
                }
                else -> return Result.failure(ApiException())
            }
        }

        // Reached on 200, or on a 400 whose body has no error object; the body must then parse as
        // a user.
        try {
            val jsonBody = JSONObject(response.body)
            val user = parseUser(jsonBody, dateUtils)
            // optString returns an empty string rather than null when the key is absent, so the
            // second element of the pair is not null on this path.
            val oneTimeCardId = jsonBody.optString("one_time_card_id")

            Result.success(Pair(user, oneTimeCardId))
        } catch (e: JSONException) {
            Logger.logException("Belsavel", "getMatchWithUserBean", e)
            CrashReporter.from(Firebase).recordException(e)
            return Result.failure(ApiException(e.message))
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

//_________________________________________________________________________________________________
fun ApiClient.registerBankAccount(params: Bundle): Result<UserProfile> {
    val result = request(
        "/mango_bank_account_registration/",
        ConnectionManager.HttpMethod.POST,
        params,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        // Same flow as registerCard, but a 400 is only specialised for server error code 46, and
        // there is no 307 branch.
        if (response.code != 200) {
            when (response.code) {
                400 -> {
                    try {
                        val jsonBody = JSONObject(response.body)
                        if (!jsonBody.isNull("error")) {
                            val errorObject = jsonBody.getJSONObject("error")
                            val result = errorObject.getInt("code")
                            // Code 46 becomes IbanErrorNumberFormatException; every other error
                            // code on a 400 ends as a plain ApiException.
                            if (result == 46) {
                                return Result.failure(IbanErrorNumberFormatException())
                            }
                            return Result.failure(ApiException())
                        }
                    } catch (e: JSONException) {
                        Logger.logException("Belsavel", "postMangoPayIbanReg http 400", e)
                        CrashReporter.from(Firebase).recordException(e)
                        return Result.failure(ApiException(e.message))
                    }
                    // A body without an error object is parsed like a successful response
                }
                else -> return Result.failure(ApiException())
            }
        }

        // Parses the updated user returned after the bank account is stored.
        try {
            val jsonBody = JSONObject(response.body)
            Result.success(parseUser(jsonBody, dateUtils))
        } catch (e: JSONException) {
            Logger.logException("Belsavel", "getMatchWithUserBean", e)
            CrashReporter.from(Firebase).recordException(e)
            return Result.failure(ApiException(e.message))
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

//_________________________________________________________________________________________________
fun ApiClient.createCardPayment(params: Bundle): Result<String> {
    val result = request(
        "/mango_cb_payment/",
        ConnectionManager.HttpMethod.POST,
        params,
        null,
        null,
        null,
        true
    )

    // Unlike the registration calls, every status is resolved inside this when and nothing falls
    // through to success parsing.
    return if (result.isSuccess) {
        val response = result.getOrThrow()
        when (response.code) {
            200 -> {
                try {
                    val jsonBody = JSONObject(response.body)
                    // On 200 the only value kept is transaction_id, which must be present or the
                    // call fails.
                    Result.success(jsonBody.getString("transaction_id"))
                } catch (e: JSONException) {
                    Logger.logException("Belsavel", "mango_cb_payment", e)
                    CrashReporter.from(Firebase).recordException(e)
                    return Result.failure(ApiException(e.message))
                }
            }
            400 -> {
                try {
                    val jsonBody = JSONObject(response.body)
                    if (!jsonBody.isNull("error")) {
                        val errorObject = jsonBody.getJSONObject("error")
                        val result = errorObject.getInt("code")
                        // Code 5 is handled as in registerCard. A 400 without an error object, or
                        // with any other code, ends in the plain ApiException below.
                        if (result == 5) {
                            val resultCode = jsonBody.optString("mangopay_result_code")
                            return Result.failure(CreditCardMangoException(resultCode))
                        }
                    }
                } catch (e: JSONException) {
                    Logger.logException("Belsavel", "postPaymentTransaction http 400", e)
                    CrashReporter.from(Firebase).recordException(e)
                    return Result.failure(ApiException(e.message))
                }

                Result.failure(ApiException())
            }
            // As in registerCard, a redirect carries an action that is returned as the failure
            // value.
            307 -> {
                try {
                    val jsonBody = JSONObject(response.body)
                    Result.failure(ActionResultParser.parse(jsonBody))
                } catch (e: JSONException) {
                    Logger.logException("Belsavel", "postPaymentTransaction http 307", e)
                    CrashReporter.from(Firebase).recordException(e)
                    return Result.failure(ApiException(e.message))
                } catch (e: IllegalArgumentException) {
                    Logger.logException("Belsavel", "sendMatchAction http 307", e)
                    CrashReporter.from(Firebase).recordException(e)
                    return Result.failure(ApiException(e.message))
                }
            }
            else -> Result.failure(ApiException())
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}
