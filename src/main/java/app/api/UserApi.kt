/*
 * Wraps the user-related backend endpoints as ApiClient extension functions. Each one sends a
 * single request through request and turns the outcome into a Kotlin Result. A transport failure
 * from request is returned with its own exception. Otherwise the HTTP status code decides between
 * success and one of the exception types, and JSON is parsed only for the statuses that carry
 * data. Two parsers build users from a JSON object, a top-level one for the public view and an
 * ApiClient extension for the full profile, and both begin with fillUserBean from
 * UserJsonMapper.kt. The profile parser also records token providers in settingsStore, so every
 * call that parses a profile also updates that shared store.
 */
package app.api

import android.os.Bundle
import app.common.PagedList
import app.common.UserRating
import app.date.DateUtils
import app.date.Logger
import analytics.ConnectionManager.HttpMethod
import app.user.PublicUser
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import fr.belsavel.belsavel.app.exceptions.NotFoundException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.ConflictedSameGenderOnlyException
import fr.belsavel.belsavel.app.exceptions.IdfmLinkedAccountAndTransitPassNotSameException
import fr.belsavel.belsavel.app.exceptions.LoginAccountSuspendedException
import fr.belsavel.belsavel.app.exceptions.ProfilePictureNotValidatedException
import fr.belsavel.belsavel.app.exceptions.ResetPasswordCodeExpiredException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import analytics.ConnectionManager
import security.OtpSession
import model.BillingAddress
import app.data.FrenchDriverBonus
import profile.UserProfile
import app.payment.CreditCard
import app.transit.TransitPass
import java.io.File
import java.net.HttpURLConnection
import java.util.Date

/**
 * Posts the bundle to the blacklist endpoint and reads no body. Only a 201 counts as success, so a
 * 200 or 204 from the server still comes back as ApiException.
 */
fun ApiClient.addToBlacklist(params: Bundle): Result<Boolean> {
    val response = request("/user_blacklist/", HttpMethod.POST, params, null, null, null, true)
    return if (response.isSuccess) {
        if (response.getOrThrow().statusCode != 201) Result.failure(ApiException())
        else Result.success(true)
    } else {
        // Reuses the exception carried by the failed Result from request, and builds a plain
        // ApiException only if that Result holds none.
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

/**
 * Fetches one page of users and returns them together with the server's total_count. A 404 is
 * treated as an empty page rather than as an error.
 */
fun ApiClient.getUserPartnerList(params: Bundle): Result<PagedList<PublicUser>> {
    // The PagedList is created before the request so that the 200 and 404 branches both fill and
    // return the same object.
    val pagedList = PagedList<PublicUser>()
    val response = request("/user_partner_list/", HttpMethod.GET, params, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        when (apiResponse.statusCode) {
            200 -> try {
                val json = JSONObject(apiResponse.body)
                // total_count is read with getInt, so a body without it fails the whole page with
                // ApiException even when results is present.
                pagedList.totalCount = json.getInt("total_count")
                val userList = ArrayList<PublicUser>()
                val array = json.getJSONArray("results")
                for (i in 0 until array.length()) {
                    val userJson = array.getJSONObject(i)
                    // The package-qualified name selects the top-level parseUser that builds a
                    // PublicUser, not the ApiClient extension of the same name that builds a
                    // UserProfile.
                    userList.add(app.api.parseUser(userJson, dateUtils))
                }
                pagedList.items = userList
                Result.success(pagedList)
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getUsersList", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
            // On 404 the items are an empty list and totalCount is left at the value PagedList
            // starts with.
            404 -> {
                pagedList.items = ArrayList()
                Result.success(pagedList)
            }
            else -> Result.failure(ApiException())
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

/**
 * Returns the phone string of the given user. A 400 and a 404 map to their own exception types so
 * callers can tell them apart from other failures.
 */
fun ApiClient.getUserPhone(userId: String): Result<String> {
    val response = request("/users/$userId/phone/", HttpMethod.GET, null, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        when (apiResponse.statusCode) {
            200 -> try {
                // A 200 body without a phone key throws JSONException, which is returned as an
                // ApiException carrying the parser message.
                Result.success(JSONObject(apiResponse.body).getString("phone"))
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getUserPhone", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException(e.message))
            }
            400 -> Result.failure(BadRequestException())
            404 -> Result.failure(NotFoundException())
            else -> Result.failure(ApiException())
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

/**
 * Fetches another user's public view through the top-level parser. Only a 200 is parsed, a 404
 * becomes NotFoundException and any other status becomes ApiException.
 */
fun ApiClient.getUserPublic(userId: String?): Result<PublicUser> {
    val response = request("/users/$userId/", HttpMethod.GET, null, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        when (apiResponse.statusCode) {
            200 -> try {
                Result.success(app.api.parseUser(JSONObject(apiResponse.body), dateUtils))
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "ApiManager.getUserPublic()", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException(e.message))
            }
            404 -> Result.failure(NotFoundException())
            else -> Result.failure(ApiException())
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

/**
 * Posts the bundle and expects the 200 body to be a top-level JSON array of users, not the paged
 * object that getUserPartnerList reads.
 */
fun ApiClient.getAggregatedUsers(params: Bundle): Result<List<PublicUser>> {
    val response = request("/aggregated_users/", HttpMethod.POST, params, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        if (apiResponse.statusCode != 200) {
            Result.failure(ApiException())
        } else {
            val userList = ArrayList<PublicUser>()
            try {
                // If the body is a JSON object rather than an array, the JSONArray constructor
                // throws JSONException, and the caller receives ApiException.
                val array = JSONArray(apiResponse.body)
                for (i in 0 until array.length()) {
                    val userJson = array.getJSONObject(i)
                    userList.add(app.api.parseUser(userJson, dateUtils))
                }
                Result.success(userList)
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getUsers", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

/**
 * Builds the public view of a user. fillUserBean sets the fields shared with UserProfile first,
 * then the public-only keys are read. Most of those use opt*, so a missing key becomes an empty
 * string or false instead of an error.
 */
fun parseUser(jsonResponse: JSONObject, dateUtils: DateUtils): PublicUser {
    val user = PublicUser()
    fillUserBean(jsonResponse, user, dateUtils)
    user.lastNameInitial = jsonResponse.optString("last_name_initial")
    user.lastUpdateTime = dateUtils.parseApi(jsonResponse.optString("last_update_time"))
    user.roomUuid = jsonResponse.optString("room_uuid")
    user.kycVerified = jsonResponse.optBoolean("kyc_verified", false)
    user.isBlocked = jsonResponse.optBoolean("is_blocked", false)
    // has() is also true for a key set to JSON null, and in that case getJSONObject throws. A
    // present user_rating must also hold an integer rating, or getInt throws JSONException to the
    // caller.
    if (jsonResponse.has("user_rating")) {
        val userRatingJson = jsonResponse.getJSONObject("user_rating")
        user.userRating = UserRating(
            userRatingJson.getInt("rating"),
            if (!userRatingJson.isNull("comment")) userRatingJson.optString("comment") else null
        )
    }
    user.companyName = jsonResponse.optString("company_name")
    user.companyPictureUrl = jsonResponse.optString("company_picture_url")
    return user
}


/**
 * Activate mobility package on the backend
 * @param jsonData JSON data of the flow activation
 */
fun ApiClient.activateMobilityPackage(jsonData: String): Result<Boolean> {
    // Sends jsonData as the raw request body rather than as bundle parameters. The response body
    // is ignored and only status 200 counts as success.
    val responseResult = request(
        "/mobility_package_activation/",
        ConnectionManager.HttpMethod.POST,
        bodyContent = jsonData,
        force = true
    )
    // A transport failure returns early with the exception from request, so getOrThrow on the next
    // line only runs on a successful Result and does not throw.
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != 200) {
        return Result.failure(ApiException())
    }
    return Result.success(true)
}

/**
 * Delete authid from the backend
 * @param params Bags parameters
 */
fun ApiClient.deleteExternalToken(params: Bundle): Result<UserProfile> {
    // A 200 body holds a full user, parsed by the ApiClient parseUser into a UserProfile. A
    // successful call therefore also adds that user's show_token_providers to settingsStore.
    val responseResult = request("/external_token/", ConnectionManager.HttpMethod.DELETE, params, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    return when (response.code) {
        200 -> try {
            Result.success(parseUser(JSONObject(response.body), dateUtils))
        } catch (e: JSONException) {
            val errorMsg = "deleteExternalToken"
            Logger.error("Velora", errorMsg, e)
            Firebase.crashlytics.recordException(e)
            // Unlike most parse failures in this file, the raw JSONException is returned here
            // instead of being wrapped in ApiException.
            Result.failure(e)
        }
        400 -> Result.failure(BadRequestException())
        else -> Result.failure(ApiException())
    }
}

/**
 * Delete transit pass
 * @param userId id of the user
 */
fun ApiClient.deleteTransitPass(userId: String?): Result<Boolean> {
    // Only 204 No Content counts as a deletion, and the body is never read.
    val responseResult = request(
        "/users/$userId/transit_pass/",
        ConnectionManager.HttpMethod.DELETE,
        force = true
    )
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != 204) {
        return Result.failure(ApiException())
    }
    return Result.success(true)
}

/**
 * Delete a user from the backend
 * @param userId The user id
 */
fun ApiClient.deleteUser(userId: String): Result<Unit> {
    val responseResult = request(
        "/users/$userId/",
        ConnectionManager.HttpMethod.DELETE,
        force = true
    )
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    // Follows the same 204-only rule as deleteTransitPass, written with the HttpURLConnection
    // constant instead of a literal number.
    if (response.code != HttpURLConnection.HTTP_NO_CONTENT) {
        return Result.failure(ApiException())
    }
    return Result.success(Unit)
}

/**
 * Disconnect current user from the backend
 * @param params Bags parameters
 */
fun ApiClient.disconnect(params: Bundle): Result<Boolean> {
    // Sends a GET request yet expects 201. Any other status, 200 included, is reported as
    // ApiException.
    val responseResult = request("/disconnect/", ConnectionManager.HttpMethod.GET, params, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != 201) {
        return Result.failure(ApiException())
    }
    return Result.success(true)
}

/**
 * Send flush free carpool signal
 */
fun ApiClient.flushFreeCarpool(): Result<Boolean> {
    // Posts to a path under /debug/ with no parameters or body, and returns true only on 200.
    val responseResult = request("/debug/flush_free_carpool/", ConnectionManager.HttpMethod.POST, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != 200) {
        return Result.failure(ApiException())
    }
    return Result.success(true)
}

/**
 * Validate KYC
 */
fun ApiClient.validateKyc(): Result<Unit> {
    // Like flushFreeCarpool, this debug endpoint takes no input and returns Unit on 200.
    val responseResult = request("/debug/validate_kyc/", ConnectionManager.HttpMethod.POST, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != 200) {
        return Result.failure(ApiException())
    }
    return Result.success(Unit)
}

/**
 * Validate transit pass
 */
fun ApiClient.validateTransitPass(): Result<Unit> {
    // Uses the same no-input, 200-only pattern as validateKyc.
    val responseResult = request("/debug/validate_transit_pass/", ConnectionManager.HttpMethod.POST, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != 200) {
        return Result.failure(ApiException())
    }
    return Result.success(Unit)
}

/**
 * Fetch and parse the BillingAddress object of the current user from the API.
 */
fun ApiClient.getBillingAddress(): Result<BillingAddress> {
    // Uses named arguments, so the params, body and files left out take whatever defaults request
    // declares.
    val responseResult = request(
        graphPath = "/users/me/billing-address/",
        method = ConnectionManager.HttpMethod.GET,
        force = true
    )

    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()

    return when (response.code) {
        HttpURLConnection.HTTP_OK -> // 200 OK
            try {
                // street, postal_code and city are all read with getString. If any of them is
                // missing, the parse fails and the caller gets ApiException with the parser
                // message.
                val addr = JSONObject(response.body)
                Result.success(
                    BillingAddress(
                        street = addr.getString("street"),
                        postalCode = addr.getString("postal_code"),
                        city = addr.getString("city")
                    )
                )
            } catch (e: JSONException) {
                val errorMsg = "ApiManager.getBillingAddress()"
                Logger.error("Velora", errorMsg, e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException((e.message)))
            }
        // A 204 is not treated as success with an empty address. It becomes NotFoundException, so
        // callers handle it the same way as any other not-found result.
        HttpURLConnection.HTTP_NO_CONTENT -> // 204 No Content
            Result.failure(NotFoundException())
        else -> // Other errors
            Result.failure(ApiException())
    }
}

/**
 * Get email verification code
 */
fun ApiClient.getEmailVerificationCode(): Result<Unit> {
    // The response body is ignored, and only a 200 status is checked.
    val responseResult = request("/email_verification_code/", ConnectionManager.HttpMethod.GET, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != 200) {
        return Result.failure(ApiException())
    }
    return Result.success(Unit)
}

/**
 * Get user from the backend
 */
fun ApiClient.getUser(): Result<UserProfile> {
    // Fetches the profile at /users/me/. A 200 is parsed into a UserProfile, a 404 becomes
    // NotFoundException, and every other status becomes ApiException.
    val responseResult = request("/users/me/", ConnectionManager.HttpMethod.GET, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    // This when has no else branch, so a status other than 200 falls through to the checks below
    // instead of returning here.
    when (response.code) {
        200 -> try {
            return Result.success(parseUser(JSONObject(response.body), dateUtils))
        } catch (e: JSONException) {
            val errorMsg = "ApiManager.getUser()"
            Logger.error("Velora", errorMsg, e)
            Firebase.crashlytics.recordException(e)
            return Result.failure(ApiException((e.message)))
        }
    }
    if (response.code ==  404) {
        return Result.failure(NotFoundException())
    }
    return Result.failure(ApiException())
}

/**
 * Does the user have a mobility proof
 * @param params Bags parameters
 */
fun ApiClient.getMobilityProof(params: Bundle): Result<Boolean> {
    // Returns true on 200 and a failure for every other status, so the Boolean in a successful
    // Result is always true.
    val responseResult = request("/mobility_proof/", ConnectionManager.HttpMethod.GET, params, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != 200) {
        return Result.failure(ApiException())
    }
    return Result.success(true)
}

/**
 * Ask a partner email verification code
 * @param bgs Bags parameters
 */
fun ApiClient.getPartnerEmailVerificationCode(bgs: Bundle?): Result<Unit> {
    // bgs is passed through to request as it is, null included.
    val responseResult = request(
        "/partner_email_verification_code/",
        ConnectionManager.HttpMethod.GET,
        bgs,
        force = true
    )
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != 200) {
        return Result.failure(ApiException())
    }
    return Result.success(Unit)
}

/**
 * Create a security wall for a phone
 * @param userId The user id
 * @param phoneNumber Phone to verify
 * @param recaptchaValue Recaptcha response
 */
fun ApiClient.createPhoneSecurityWall(
    userId: String?,
    phoneNumber: String,
    recaptchaValue: String?
): Result<OtpSession> {
    // The recaptcha key is added only when a value was given. A null recaptchaValue therefore
    // sends an empty bundle.
    val bgs = Bundle()
    if (recaptchaValue != null) {
        bgs.putString("recaptcha", recaptchaValue)
    }
    val responseResult = request(
        "/users/$userId/phone/security-wall/create/",
        ConnectionManager.HttpMethod.POST,
        bgs,
        force = true
    )
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != 201) {
        return Result.failure(ApiException())
    }
    // The OtpSession is built on the client from the phone number and the current time. Nothing is
    // read from the 201 response body.
    return Result.success(
        OtpSession(
            OtpSession.Credentials.phone,
            Date(),
            phoneNumber = phoneNumber
        )
    )
}

/**
 * Parse driver bonus
 * @param user UserProfile instance
 * @param jsonUser JSON response
 * @param dateUtils Date utils class
 */
private fun parseDriverBonus(user: UserProfile, jsonUser: JSONObject, dateUtils: DateUtils) {
    // Without a french_driver_bonus object, nothing is set. That includes the driver license
    // fields below, which are read only inside this branch.
    if (jsonUser.has("french_driver_bonus")) {
        val object2 = jsonUser.getJSONObject("french_driver_bonus")
        // Each enum falls back to its default when the server sends a name the enum lacks, because
        // valueOf throws IllegalArgumentException for an unknown name. For example,
        // bonus_one_state "other" becomes none.
        val bonusStateOne = try {
            val firstString = object2.optString("bonus_one_state", "none")
            FrenchDriverBonus.BonusState.valueOf(firstString)
        } catch (e: IllegalArgumentException) {
            FrenchDriverBonus.BonusState.none
        }
        val bonusStateTwo = try {
            val firstString = object2.optString("bonus_two_state", "none")
            FrenchDriverBonus.BonusState.valueOf(firstString)
        } catch (e: IllegalArgumentException) {
            FrenchDriverBonus.BonusState.none
        }
        val swornStatement = try {
            val firstString = object2.optString("sworn_statement", "not_available")
            FrenchDriverBonus.SwornStatement.valueOf(firstString)
        } catch (e: IllegalArgumentException) {
            FrenchDriverBonus.SwornStatement.not_available
        }
        // is_eligible, rides_count and not_eligible_reason default to false, 0 and an empty string
        // when they are absent.
        val eligible = object2.optBoolean("is_eligible", false)
        val notEligibility = object2.optString("not_eligible_reason")
        val ridesCount = object2.optInt("rides_count", 0)
        val ridesCountDeadline = dateUtils.parseDate(object2.optString("rides_count_deadline"))
        user.frenchDriverBonus = FrenchDriverBonus(
            eligible,
            notEligibility,
            ridesCount,
            ridesCountDeadline,
            bonusStateOne,
            bonusStateTwo,
            swornStatement
        )
        // Driver license
        try {
            // driver_license and its refusal reasons are read from the outer user object, not from
            // the bonus object. An unknown license state is logged and falls back to none.
            val driverLicene = jsonUser.optString("driver_license", "none")
            user.driverLicense = UserProfile.IdentityState.valueOf(driverLicene)
        } catch (e: IllegalArgumentException) {
            Logger.e("Velora", "UserApiManager driver_license IllegalArgumentException")
            user.driverLicense = UserProfile.IdentityState.none
        }
        user.driverLicenseRefusalReasons = jsonUser.optString("driver_license_refusal_reasons")
    }
}

/**
 * Parse user object
 * @param jsonResponse json
 * @return UserProfile instance
 */
fun ApiClient.parseUser(jsonResponse: JSONObject, dateUtils: DateUtils): UserProfile {
    val user = UserProfile()
    // fillUserBean runs first and throws JSONException when user_uuid or first_name is missing, so
    // a profile without them fails as a whole.
    fillUserBean(jsonResponse, user, dateUtils)
    // token
    user.token = jsonResponse.optString("token")
    // email and phone
    if (!jsonResponse.isNull("email")) {
        user.email = jsonResponse.optString("email")
    }
    if (!jsonResponse.isNull("phone")) {
        user.phone = jsonResponse.optString("phone")
    }
    user.lastName = jsonResponse.optString("last_name")
    // Birth date
    var str = jsonResponse.optString("birth_date")
    // An absent or empty birth_date leaves birthDate at its initial value instead of passing an
    // empty string to parseDate.
    if (str == null || str.isEmpty()) {
        // No action
    } else {
        user.birthDate = dateUtils.parseDate(str)
    }
    // Seats
    user.vehicleSeatCount = jsonResponse.optInt("vehicle_seat_count", -1)
    user.isSuspended = jsonResponse.optBoolean("is_suspended", false)
    // Credit card
    if (jsonResponse.optBoolean("credit_card_registered", false)) {
        val creditCard = CreditCard(
            jsonResponse.getString("mango_card_expiration_date"),
            jsonResponse.getString("mango_card_provider"),
            jsonResponse.getString("mango_card_alias")
        )
        user.creditCard = creditCard
    }
    // isNull is true both for an absent key and for JSON null, so either case gives a null IBAN.
    // Otherwise getString reads the value.
    user.mangoBankAccountIban = if (jsonResponse.isNull("mango_bank_account_iban")) {
        null
    } else {
        jsonResponse.getString("mango_bank_account_iban")
    }
    // Nationality
    if (!jsonResponse.isNull("nationality")) {
        user.nationality = jsonResponse.getString("nationality")
    }
    // Partners
    if (jsonResponse.has("partners")) {
        // Each partner entry goes through parseUserPartner from UserPartnerApi.kt and is appended
        // to the partners list the new UserProfile starts with.
        val partners = jsonResponse.getJSONArray("partners")
        val iMax1 = partners.length()
        for (i in 0 until iMax1) {
            val object2 = partners.getJSONObject(i)
            val userPartner = parseUserPartner(object2)
            user.partners.add(userPartner)
        }
    }
    // str is reused for the two code-sent timestamps. These go through parseApi, not parseDate
    // like the birth date, and an empty value leaves the field unset.
    str = jsonResponse.optString("validate_phone_code_sent_last_time")
    if (str == null || str.isEmpty()) {
        // No action
    } else {
        user.validatePhoneCodeSentLastTime = dateUtils.parseApi(str)
    }
    str = jsonResponse.optString("validate_email_code_sent_last_time")
    if (str == null || str.isEmpty()) {
        // No action
    } else {
        user.validateEmailCodeSentLastTime = dateUtils.parseApi(str)
    }
    // Prefs
    user.prefPauseStart = dateUtils.parseDate(jsonResponse.optString("pref_pause_start"))
    user.prefPauseEnd = dateUtils.parseDate(jsonResponse.optString("pref_pause_end"))
    user.prefSameGender = jsonResponse.optBoolean("pref_same_gender", false)
    // The public-transport preference defaults to true when absent, while the other preference
    // flags here default to false.
    user.prefWithPublicTransport = jsonResponse.optBoolean("pref_with_public_transport", true)
    user.prefNotificationsRecommendation =
        jsonResponse.optBoolean("pref_notifications_recommendation", false)
    user.prefNotificationsSupport =
        jsonResponse.optBoolean("pref_notifications_support", false)
    user.prefNotificationsMarketing =
        jsonResponse.optBoolean("pref_notifications_marketing", false)
    // Driver prefs
    user.nonprofitDriver = jsonResponse.optBoolean("nonprofit_driver", false)
    // Profile is complete
    user.profileComplete = true
    // Transit pass
    if (jsonResponse.has("transit_pass_uuid")) {
        // A TransitPass is attached only when transit_pass_uuid is present. The other
        // transit_pass_ keys then default to empty strings or false.
        val transitPass = TransitPass()
        transitPass.uuid = jsonResponse.optString("transit_pass_uuid")
        transitPass.id = jsonResponse.optString("transit_pass_id")
        transitPass.email = jsonResponse.optString("transit_pass_email")
        transitPass.pictureUrl = jsonResponse.optString("transit_pass_picture_url")
        // An unknown state name falls back to none without logging. An unknown refusal reason is
        // logged and becomes UNKNOWN, and an absent one is read as UNKNOWN directly.
        val transitPassState = try {
            TransitPass.TransitPassState.valueOf(
                jsonResponse.optString("transit_pass_state", "none")
            )
        } catch (e: IllegalArgumentException) {
            TransitPass.TransitPassState.none
        }
        transitPass.state = transitPassState
        val transitPassRefusalReason = try {
            val refusalReason = jsonResponse.optString("transit_pass_refusal_reason", "UNKNOWN")
            TransitPass.TransitPassRefusalReason.valueOf(refusalReason)
        } catch (e: java.lang.IllegalArgumentException) {
            Logger.e("Velora", "UserApiManager transit_pass_refusal_reason IllegalArgumentException")
            TransitPass.TransitPassRefusalReason.UNKNOWN
        }
        transitPass.refusalReason = transitPassRefusalReason
        transitPass.gracedValidity = jsonResponse.optBoolean("transit_pass_graced_validity", false)
        user.transitPass = transitPass
    }
    user.googleAdvertisingId = jsonResponse.optString("google_advertising_id")
    // The impact totals and counters default to 0 when omitted, and currency defaults to EUR.
    user.co2EmissionsSaved = jsonResponse.optDouble("co2_emissions_saved", 0.0)
    user.co2Equivalent = jsonResponse.optDouble("co2_equivalent", 0.0)
    user.moneySaved = jsonResponse.optDouble("money_saved", 0.0)
    user.currency = jsonResponse.optString("currency", "EUR")
    user.godchildrenCount = jsonResponse.optInt("godchildren_count", 0)
    user.distanceSum = jsonResponse.optInt("distance_sum", 0)
    user.carpoolersCount = jsonResponse.optInt("carpoolers_count", 0)
    user.referralUuid = jsonResponse.optString("referral_uuid")
    user.referralCode = jsonResponse.optString("referral_code")
    // KYC
    val kycIdentity = try {
        // An unknown kyc_identity name is logged and falls back to none.
        val firstString = jsonResponse.optString("kyc_identity", "none")
        UserProfile.IdentityState.valueOf(firstString)
    } catch (e: IllegalArgumentException) {
        Logger.e("Velora", "UserApiManager kyc_identity IllegalArgumentException")
        UserProfile.IdentityState.none
    }
    user.kycIdentity = kycIdentity
    // A missing array gives an empty list. Any entry that is not a known reason name replaces the
    // whole list with a single SPECIFIC_CASE, so a list with one known and one unknown name
    // becomes just SPECIFIC_CASE.
    val kycIdentityRefusalReasons = try {
        val jsonRefusalReasons = jsonResponse.optJSONArray("kyc_identity_refusal_reasons")
        val refusalReasons: MutableList<UserProfile.KycRefusalReason> = mutableListOf()
        if (jsonRefusalReasons != null) {
            val iMax1 = jsonRefusalReasons.length()
            for (i in 0 until iMax1) {
                val refusalReasonString = jsonRefusalReasons.getString(i)
                refusalReasons.add(UserProfile.KycRefusalReason.valueOf(refusalReasonString))
            }
        }
        refusalReasons
    } catch (e: java.lang.IllegalArgumentException) {
        // Use a generic refusal reason because we don't know the one
        Logger.e("Velora", "UserApiManager kyc_identity_refusal_reasons IllegalArgumentException")
        mutableListOf(UserProfile.KycRefusalReason.SPECIFIC_CASE)
    } catch (e: JSONException) {
        // Use a generic refusal reason because we don't know the one
        Logger.e("Velora", "UserApiManager kyc_identity_refusal_reasons JSONException")
        mutableListOf(UserProfile.KycRefusalReason.SPECIFIC_CASE)
    }
    user.kycIdentityRefusalReasons = kycIdentityRefusalReasons
    // Mobility package
    if (jsonResponse.has("mobility_package_activated") && jsonResponse.getBoolean(("mobility_package_activated"))) {
        // If mobility package is not activated, we don't need the other fields
        user.mobilityPackageAmount = jsonResponse.getDouble("mobility_package_amount")
        // For an activated package, the amount and the limit are read with getDouble, so a missing
        // one fails the whole parse. The expiration date is optional.
        user.mobilityPackageAmountLimit = jsonResponse.getDouble("mobility_package_amount_limit")
        user.mobilityPackageExpirationDate = dateUtils.parseDate(jsonResponse.optString("mobility_package_expiration_date"))
    }
    // Driver bonus
    parseDriverBonus(user, jsonResponse, dateUtils)
    // Travel preferences
    val walkLevelOrdinal = jsonResponse.optInt(
        "pref_walk_level",
        UserProfile.WalkLevel.normal.ordinal
    )
    // pref_walk_level is used as an index into WalkLevel.all(), and normal is the fallback when
    // that index is out of range.
    user.walkLevel = try {
        UserProfile.WalkLevel.all()[walkLevelOrdinal]
    } catch (e: ArrayIndexOutOfBoundsException) {
        UserProfile.WalkLevel.normal
    }
    // Detour preferences
    val detourLevelOrdinal = jsonResponse.optInt(
        "pref_detour_level",
        UserProfile.WalkLevel.normal.ordinal
    )
    // Uses the same index lookup with DetourLevel.all(), and normal as the fallback.
    user.detourLevel = try {
        UserProfile.DetourLevel.all()[detourLevelOrdinal]
    } catch (e: ArrayIndexOutOfBoundsException) {
        UserProfile.DetourLevel.normal
    }
    // Get external tokens from show_token_providers
    if (jsonResponse.has("show_token_providers")) {
        // Provider names go into settingsStore, not into the returned profile, so each profile
        // parse changes that shared store. Nothing here removes names that are no longer listed.
        val jprvs = jsonResponse.getJSONArray("show_token_providers")
        val iMax1 = jprvs.length()
        for (i in 0 until iMax1) {
            val authid = jprvs.getString(i)
            settingsStore.addShowTokenProvider(authid)
        }
    }
    return user
}

/**
 * Update billing address of current user
 * @param params Bunch of parameters
 */
fun ApiClient.updateBillingAddress(params: Bundle): Result<Unit> {
    // Posts the new address fields. The body is ignored, and only 200 counts as success.
    val responseResult = request(
        graphPath = "/users/me/billing-address/",
        force = true,
        method = ConnectionManager.HttpMethod.POST,
        params = params
    )
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    return if (response.code == 200) {
        // 200 OK
        Result.success(Unit)
    } else {
        Result.failure(ApiException())
    }
}

/**
 * Update user picture
 * @param file New picture as a File
 * @return New picture as an URL
 */
fun ApiClient.putProfilePicture(file: File): Result<String> {
    // Uploads the file with PUT and reads back the stored URL. A 200 can still carry a flag saying
    // the picture was not accepted.
    val responseResult = request(
        graphPath = "/profile_pictures/",
        force = true,
        method = ConnectionManager.HttpMethod.PUT,
        files = arrayOf(file)
    )

    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    if (response.code != HttpURLConnection.HTTP_OK) { // 200
        return Result.failure(ApiException())
    }

    return try {
        val json = JSONObject(response.body)
        val url = json.getString("profile_picture_url")
        // is_valid defaults to true, so only an explicit false returns
        // ProfilePictureNotValidatedException. That exception still carries the returned URL.
        val isValid = json.optBoolean("is_valid", true)
        if (!isValid) {
            return Result.failure(ProfilePictureNotValidatedException(url))
        }
        Result.success(url)
    } catch (e: JSONException) {
        val errorMsg = "putProfilePicture"
        Logger.error("Velora", errorMsg, e)
        Firebase.crashlytics.recordException(e)
        return Result.failure(ApiException())
    }
}

/**
 * Refresh transit pass
 * @param userId id of the user
 */
fun ApiClient.refreshTransitPass(userId: String): Result<UserProfile> {
    // A 200 returns the whole refreshed profile, parsed the same way as getUser, and a 404 becomes
    // NotFoundException.
    val responseResult = request("/users/$userId/transit_pass_refresh/", ConnectionManager.HttpMethod.POST, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    when (response.code) {
        // If the response is 200, then everything is fine
        HttpURLConnection.HTTP_OK -> {
            return try {
                Result.success(parseUser(JSONObject(response.body), dateUtils))
            } catch (e: JSONException) {
                val errorMsg = "ApiManager.refreshTransitPass()"
                Logger.error("Velora", errorMsg, e)
                Firebase.crashlytics.recordException(e) // Non-fatal
                Result.failure(ApiException((e.message)))
            }
        }
        HttpURLConnection.HTTP_NOT_FOUND -> {
            return Result.failure(NotFoundException())
        }
    }
    return Result.failure(ApiException())
}

/**
 * Send token to the backend in order to associate external account
 * @param params parameters
 * @return The UserProfile if OK
 */
fun ApiClient.sendExternalToken(params: Bundle): Result<UserProfile> {
    // Posts the token bundle. A 200 returns the updated profile and also updates settingsStore
    // through parseUser, while 400 and 409 map to their own exceptions.
    val responseResult = request("/external_token/", ConnectionManager.HttpMethod.POST, params, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    when (response.code) {
        200 -> try {
            return Result.success(parseUser(JSONObject(response.body), dateUtils))
        } catch (e: JSONException) {
            val errorMsg = "sendExternalToken"
            Logger.error("Velora", errorMsg, e)
            Firebase.crashlytics.recordException(e) // Non-fatal
            return Result.failure(ApiException((e.message)))
        }
        400 -> return Result.failure(BadRequestException())
        409 -> return Result.failure(ConflictException())
    }
    return Result.failure(ApiException())
}

/**
 * Send KYC picture (identity card)
 * @param userId Current user id
 * @param jsonData Data formated as json
 * @param pictures Pictures
 */
fun ApiClient.sendKyc(userId: String?, jsonData: String, pictures: Array<File>): Result<Boolean> {
    // Sends jsonData and the picture files in one request. A 201 means accepted, a 400 becomes
    // BadRequestException and anything else becomes ApiException.
    val responseResult = request("/users/$userId/kyc/",
        ConnectionManager.HttpMethod.POST,
        bodyContent = jsonData,
        files = pictures,
        force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    when (response.code) {
        HttpURLConnection.HTTP_CREATED -> return Result.success(true)
        HttpURLConnection.HTTP_BAD_REQUEST -> return Result.failure(BadRequestException())
    }
    return Result.failure(ApiException())
}

/**
 * Send transit pass picture
 * @param userId Current user id
 * @param jsonData Data formated as json
 * @param files Pictures
 */
fun ApiClient.sendTransitPass(userId: String?, jsonData: String, files: Array<File>?): Result<Boolean> {
    // files is nullable and passed on as it is, so the request can carry jsonData alone.
    val responseResult = request("/users/$userId/transit_pass/", ConnectionManager.HttpMethod.POST, bodyContent = jsonData, files = files, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    when (response.code) {
        HttpURLConnection.HTTP_CREATED -> return Result.success(true)
        // On 409 the body's error.code is read. Code 39 maps to
        // IdfmLinkedAccountAndTransitPassNotSameException, while any other code, a missing error
        // object or an unreadable body all give ConflictException.
        409 -> {
            if (responseResult.exceptionOrNull() == null) {
                try {
                    val jsonUser = JSONObject(response.body)
                    if (!jsonUser.isNull("error")) {
                        val obj: JSONObject = jsonUser.getJSONObject("error")
                        val code = obj.getInt("code")
                        if (code == 39) {
                            return Result.failure(IdfmLinkedAccountAndTransitPassNotSameException())
                        } else {
                            return Result.failure(ConflictException())
                        }
                    } else {
                        return Result.failure(ConflictException())
                    }
                } catch (e: JSONException) {
                    val errorMsg = "sendTransitPass"
                    Logger.error("Velora", errorMsg, e)
                    Firebase.crashlytics.recordException(e) // Non-fatal
                    return Result.failure(ConflictException())
                }
            } else {
                val e = responseResult.exceptionOrNull()
                return Result.failure(e ?: ApiException())
            }
        }
    }
    return Result.failure(ApiException())
}

/**
 * Update user from the backend
 * @param bgs Bags parameters
 * @param uid The user id
 */
fun ApiClient.updateUser(bgs: Bundle?, uid: String?): Result<UserProfile> {
    // PATCHes the bundle onto the user and returns the updated profile on 200. Parsing it also
    // updates settingsStore.
    val responseResult = request("/users/$uid/", ConnectionManager.HttpMethod.PATCH, bgs, force = true)
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    when (response.code) {
        HttpURLConnection.HTTP_OK -> try {
            return Result.success(parseUser(JSONObject(response.body), dateUtils))
        } catch (e: JSONException) {
            val errorMsg = "updateUser"
            Logger.error("Velora", errorMsg, e)
            Firebase.crashlytics.recordException(e)
            return Result.failure(ApiException((e.message)))
        }
        HttpURLConnection.HTTP_BAD_REQUEST -> return Result.failure(BadRequestException())
        // On 409, error code 40 maps to ConflictedSameGenderOnlyException and other codes map to
        // ConflictException. A 409 with no error object gives plain ApiException, unlike
        // sendTransitPass.
        HttpURLConnection.HTTP_CONFLICT -> {
            try {
                val jsonUser = JSONObject(response.body)
                if (!jsonUser.isNull("error")) {
                    val obj: JSONObject = jsonUser.getJSONObject("error")
                    val code = obj.getInt("code")
                    if (code == 40) {
                        return Result.failure(ConflictedSameGenderOnlyException())
                    }
                    return Result.failure(ConflictException())
                }
                return Result.failure(ApiException())
            } catch (e: JSONException) {
                val errorMsg = "updateUser"
                Logger.error("Velora", errorMsg, e)
                Firebase.crashlytics.recordException(e) // Non-fatal
                return Result.failure(ApiException())
            }
        }
        else -> {
            return Result.failure(ApiException())
        }
    }
}

/**
 * Update user password
 * @param params Bunch of parameters
 * @param userId The user id
 */
fun ApiClient.updatePassword(params: Bundle, userId: String): Result<Unit> {
    val responseResult = request(
        graphPath = "/users/$userId/password/",
        force = true,
        method = ConnectionManager.HttpMethod.PATCH,
        params = params
    )
    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()
    return when (response.code) {
        200 -> Result.success(Unit) // 200 OK
        400 -> // Use response code if body field error is empty
            if (response.body.isEmpty()) {
                Result.failure(BadRequestException())
            } else {
                try {
                    val jsonUser = JSONObject(response.body)
                    if (!jsonUser.isNull("error")) {
                        when (jsonUser.getJSONObject("error").getInt("code")) {
                            33 -> Result.failure(LoginAccountSuspendedException())
                            47 -> Result.failure(ResetPasswordCodeExpiredException())
                            else -> Result.failure(ApiException())
                        }
                    } else {
                        Result.failure(ApiException())
                    }
                } catch (e: JSONException) {
                    Result.failure(ApiException())
                }
            }
        // A 401 is kept apart as UnauthorizedException so callers can tell it from other failures.
        401 -> Result.failure(UnauthorizedException())
        else ->  Result.failure(ApiException())
    }
}

/**
 * Verify phone, email
 * @param params Bundle which contains the value
 * @param uid User id
 * @param verificationType Subject to be checked
 */
fun ApiClient.verifyContact(params: Bundle, uid: String?, verificationType: UserProfile.VerificationType): Result<Unit> {
    // verificationType is written into the path through its string form, which becomes the last
    // path segment.
    val responseResult = request(
        graphPath = "/users/$uid/$verificationType/",
        force = true,
        method = ConnectionManager.HttpMethod.PATCH,
        params = params
    )

    responseResult.exceptionOrNull()?.let { return Result.failure(it) }
    val response = responseResult.getOrThrow()

    return when (response.code) {
        200 -> Result.success(Unit) // 200 Ok
        400 -> Result.failure(BadRequestException()) // 400 Bad Request
        else -> Result.failure(ApiException())
    }
}
