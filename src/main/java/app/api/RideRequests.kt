/*
 * Requests a cab ride and confirms a cab, turning the JSON replies into CabRide and
 * CabConfirmation objects. requestCab and confirmCab send the caller's Bundle through
 * ApiManager.request, so 401, 503, 500, 502, 504 and a 400 with error code 35 are already mapped
 * to exceptions before these functions see the response. requestCab then maps its own 400 error
 * codes and 404 to specific exceptions, while confirmCab accepts only 200. Parse errors in either
 * function are logged, recorded with the crash reporter and returned as ApiException.
 */
package app.api

import android.os.Bundle
import analytics.ConnectionManager.HttpMethod
import address.Address
import app.model.CabConfirmation
import app.model.CabRide
import crash.CrashReporter
import app.date.Logger
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Firebase
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.CreditCardMangoException
import fr.belsavel.belsavel.app.exceptions.InsuranceNotEligibleException
import fr.belsavel.belsavel.app.exceptions.MissingPaymentMethodException
import fr.belsavel.belsavel.app.exceptions.NotFoundException
import fr.belsavel.belsavel.app.exceptions.PartnerNotAvailableException
import org.json.JSONException
import org.json.JSONObject

fun ApiManager.confirmCab(params: Bundle): Result<CabConfirmation> {
    val result = request("/cab_confirmation/", HttpMethod.POST, params, null, null, null, true)
    result.onSuccess {
        return when {
            it.code == 200 -> try {
                // parseInsurance can throw IllegalArgumentException from the enum lookup as well
                // as JSONException, so both are caught.
                Result.success(parseInsurance(JSONObject(it.body)))
            } catch (e: JSONException) {
                Logger.error("CarpoolApp", "confirmCab", e)
                CrashReporter.getInstance(Firebase).recordException(e)
                Result.failure(ApiException())
            } catch (e: IllegalArgumentException) {
                Logger.error("CarpoolApp", "confirmCab", e)
                CrashReporter.getInstance(Firebase).recordException(e)
                Result.failure(ApiException())
            }
            else -> Result.failure(ApiException())
        }
    }
    result.onFailure { return Result.failure(it) }
    throw IllegalStateException()
}

/**
 * Only partner, price and currency are required. If one of them is missing or price is not
 * numeric, a JSONException is thrown, and requestCab turns it into ApiException.
 */
private fun parseCab(json: JSONObject): CabRide {
    val cab = CabRide()
    cab.partner = json.getString("partner")
    cab.price = json.getDouble("price")
    cab.currency = json.getString("currency")

    val pickup = Address()
    pickup.street = json.optString("pickup_street")
    pickup.postalCode = json.optString("pickup_postalcode")
    pickup.city = json.optString("pickup_city")
    // optDouble returns NaN for a missing key, so absent pickup coordinates give a LatLng built
    // from NaN rather than no position.
    pickup.position = LatLng(json.optDouble("pickup_latitude"), json.optDouble("pickup_longitude"))
    cab.pickup = pickup

    // The dropoff fields follow the same rules as pickup, using keys with the dropoff_ prefix.
    val dropoff = Address()
    dropoff.street = json.optString("dropoff_street")
    dropoff.postalCode = json.optString("dropoff_postalcode")
    dropoff.city = json.optString("dropoff_city")
    dropoff.position = LatLng(json.optDouble("dropoff_latitude"), json.optDouble("dropoff_longitude"))
    cab.dropoff = dropoff

    // Both contributor fields become empty strings when absent.
    cab.contributorName = json.optString("contributor_name")
    cab.contributorLogo = json.optString("contributor_logo")

    return cab
}

private fun parseInsurance(json: JSONObject): CabConfirmation {
    val insurance = CabConfirmation()
    insurance.insuranceId = json.optString("insurance_id")
    // valueOf needs the exact name of an enum constant: an unknown action_type throws
    // IllegalArgumentException, and an absent one looks up "none".
    insurance.actionType = CabConfirmation.ActionType.valueOf(json.optString("action_type", "none"))
    insurance.url = json.optString("url")
    insurance.phone = json.optString("phone")
    // The two instruction texts are required; without either one, getString throws JSONException.
    insurance.instructionDescText = json.getString("instruction_desc_text")
    insurance.instructionActionText = json.getString("instruction_action_text")

    return insurance
}

fun ApiManager.requestCab(params: Bundle): Result<CabRide> {
    val result = request("/cab_request/", HttpMethod.GET, params, null, null, null, true)
    result.onSuccess {
        if (it.code != 200) {
            when (it.code) {
                400 -> {
                    // Check if it's a missing payment method
                    try {
                        val json = JSONObject(it.body)

                        // isNull is true both when "error" is missing and when it is JSON null. In
                        // that case this branch is skipped and the 400 body is parsed as a cab
                        // ride below.
                        if (!json.isNull("error")) {
                            // An "error" value that is not an object, or one without an integer
                            // "code", throws JSONException into the catch below. For example
                            // {"error":{"code":11}} yields PartnerNotAvailableException.
                            if (json.getJSONObject("error").getInt("code") == 1) {
                                // 1 Missing payment method
                                return Result.failure(MissingPaymentMethodException())
                            } else if (json.getJSONObject("error").getInt("code") == 5) {
                                // 5 Mangopay order error response
                                val mangopayResultCode = json.optString("mangopay_result_code")
                                // mangopay_result_code is read from the top level of the body,
                                // next to "error", and is an empty string when absent.
                                return Result.failure(CreditCardMangoException(mangopayResultCode))
                            } else if (json.getJSONObject("error").getInt("code") == 11) {
                                // 11 Partner not available
                                return Result.failure(PartnerNotAvailableException())
                            } else if (json.getJSONObject("error").getInt("code") == 12) {
                                // 12 Not eligible insurance
                                return Result.failure(InsuranceNotEligibleException())
                            } else {
                                // Any error code other than 1, 5, 11 and 12 gives a plain
                                // ApiException; code 35 never reaches this point because request()
                                // has already mapped it.
                                return Result.failure(ApiException())
                            }
                        }
                    } catch (e: JSONException) {
                        Logger.error("CarpoolApp", "updatePassengerRide", e)
                        CrashReporter.getInstance(Firebase).recordException(e)
                        // Unlike the other parse failures, this ApiException carries the JSON
                        // exception's message.
                        return Result.failure(ApiException(e.message))
                    }
                }
                // The else branch covers statuses that request() left as success, such as 201, 204
                // or 403.
                404 -> return Result.failure(NotFoundException())
                else -> return Result.failure(ApiException())
            }
        }

        // 200, or 400 without error details: the body is read as a cab ride
        return try {
            // Reached for a 200, and also for a 400 whose body has no error object. A missing
            // partner, price or currency fails the call.
            Result.success(parseCab(JSONObject(it.body)))
        } catch (e: JSONException) {
            Logger.error("CarpoolApp", "requestCab", e)
            CrashReporter.getInstance(Firebase).recordException(e)
            Result.failure(ApiException())
        }
    }
    result.onFailure { return Result.failure(it) }
    throw IllegalStateException()
}
