package app.api

import android.os.Bundle
import app.api.model.ApiResponse
import app.common.Contact
import app.date.Logger
import analytics.ConnectionManager.HttpMethod
import model.CompanyInfo
import companies.Company
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.PartnerValidationWrongEmailException
import fr.belsavel.belsavel.app.exceptions.PartnerValidationWrongLocationException
import fr.belsavel.belsavel.app.exceptions.PartnerValidationWrongPasswordException
import fr.belsavel.belsavel.app.exceptions.RideConflictException
import org.json.JSONException
import org.json.JSONObject

fun ApiClient.deleteUserPartner(userPartnerUuid: String?): Result<Boolean> {
    // A null uuid is interpolated as the text "null" in the path.
    val response = request("/user_partners/$userPartnerUuid/", HttpMethod.DELETE, null, null, null, null, true)
    return if (response.isSuccess) {
        // Only 204 counts as success; any other completed status is a generic failure.
        if (response.getOrThrow().statusCode != 204) Result.failure(ApiException())
        else Result.success(true)
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

/**
 * Maps a non-success partner response to a typed failure. It is generic so it can return
 * Result<CompanyInfo> for both POST and PATCH. Statuses other than 400 and 409 become
 * ApiException.
 */
private fun <T> parsePartnerError(response: ApiResponse, method: String): Result<T> {
    return when (response.statusCode) {
        400 -> try {
            val json = JSONObject(response.body)
            if (!json.isNull("error")) {
                // Codes 19, 20 and 21 map to the password, email and location validation
                // exceptions. Any other code, or a null error object, is a plain ApiException.
                when (json.getJSONObject("error").getInt("code")) {
                    19 -> Result.failure(PartnerValidationWrongPasswordException())
                    20 -> Result.failure(PartnerValidationWrongEmailException())
                    21 -> Result.failure(PartnerValidationWrongLocationException())
                    else -> Result.failure(ApiException())
                }
            } else Result.failure(ApiException())
        } catch (e: JSONException) {
            Logger.logException("CarpoolApp", method, e)
            Firebase.crashlytics.recordException(e)
            // An unparsable 400 body keeps the parser message; an unparsable 409 body below still
            // reports a conflict.
            Result.failure(ApiException(e.message))
        }
        409 -> try {
            val json = JSONObject(response.body)
            if (!json.isNull("error")) {
                // For code 8 the ride uuid is read from the top level of the body, not from the
                // error object. It is "" when absent.
                if (json.getJSONObject("error").getInt("code") == 8) {
                    Result.failure(RideConflictException(json.optString("ride_uuid")))
                } else {
                    Result.failure(ConflictException())
                }
            } else Result.failure(ApiException())
        } catch (e: JSONException) {
            Logger.logException("CarpoolApp", method, e)
            Firebase.crashlytics.recordException(e)
            Result.failure(ConflictException())
        }
        else -> Result.failure(ApiException())
    }
}

/** Reads a partner object: its uuid, name, kind and contact type (both null when absent). */
private fun parsePartner(json: JSONObject): Company = Company().apply {
    id = json.getString("partner_uuid")
    name = json.optString("name")
    kind = json.optString("kind").takeIf { it.isNotEmpty() }?.let { Company.CompanyKind.valueOf(it) }
    contactType = json.optString("contact_type").takeIf { it.isNotEmpty() }?.let { Company.ContactType.valueOf(it) }
    holding = json.optString("holding").takeIf { it.isNotEmpty() }
    logoUrl = json.optString("logo_url").takeIf { it.isNotEmpty() }
}

fun ApiClient.parseUserPartner(jsonResponse: JSONObject): CompanyInfo {
    val userPartner = CompanyInfo().apply {
        uuid = jsonResponse.optString("user_partner_uuid")
        // partner is required; a missing key throws JSONException out to the caller's catch.
        partner = parsePartner(jsonResponse.getJSONObject("partner"))
        // isNull is also true for a missing key, so absent and null both leave the field at its
        // default.
        if (!jsonResponse.isNull("email")) email = jsonResponse.optString("email")
        // The value must match a CompanyInfoParcelable constant name, or valueOf throws.
        verificationState = CompanyInfo.CompanyInfoParcelable.valueOf(
            jsonResponse.optString("verification_state", "unknown")
        )
        if (!jsonResponse.isNull("spot_name")) {
            val spotName = jsonResponse.optString("spot_name")
            spot = Contact(-1, spotName)
        }
        roomUuid = jsonResponse.optString("room_uuid")
        if (!jsonResponse.isNull("has_company_vehicle")) {
            hasCompanyVehicle = jsonResponse.optBoolean("has_company_vehicle")
        }
        if (!jsonResponse.isNull("is_ikv_on")) {
            isIkvOn = jsonResponse.optBoolean("is_ikv_on")
        }
        // Missing priority becomes 0.
        priority = jsonResponse.optInt("priority")
    }
    return userPartner
}

fun ApiClient.postUserPartner(params: Bundle): Result<CompanyInfo> {
    val response = request("/user_partners/", HttpMethod.POST, params, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        // Creation succeeds only with 201; anything else is decoded by parsePartnerError.
        if (apiResponse.statusCode != 201) parsePartnerError(apiResponse, "postUserPartner")
        else try {
            Result.success(parseUserPartner(JSONObject(apiResponse.body)))
        } catch (e: JSONException) {
            Logger.logException("CarpoolApp", "postUserPartner", e)
            Firebase.crashlytics.recordException(e)
            Result.failure(ApiException(e.message))
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

fun ApiClient.updateUserPartner(params: Bundle, userPartnerUuid: String?): Result<CompanyInfo> {
    val response = request("/user_partners/$userPartnerUuid/", HttpMethod.PATCH, params, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        // Update succeeds only with 200, unlike creation's 201.
        if (apiResponse.statusCode != 200) parsePartnerError(apiResponse, "updateUserPartner")
        else try {
            Result.success(parseUserPartner(JSONObject(apiResponse.body)))
        } catch (e: JSONException) {
            Logger.logException("CarpoolApp", "updateUserPartner", e)
            Firebase.crashlytics.recordException(e)
            Result.failure(ApiException(e.message))
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}
