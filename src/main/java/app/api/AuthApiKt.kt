/*
 * Each public function here is an extension on ApiClient that sends one request to a fixed
 * endpoint through request, then turns the HTTP status and JSON body into a Kotlin Result holding
 * a bean or an exception. The private parsers at the top turn single JSON objects into GoalBean,
 * Challenge and LegalDocumentBean values for the list and sync calls. Every call puts its work
 * inside result.onSuccess and leaves with a non-local return, so its last line runs only when
 * request itself failed. Error bodies carry error.code, which maps to specific exceptions (33
 * suspended account, 34 too many attempts, 18 forbidden domain). Most JSON failures are logged and
 * sent to Crashlytics before a generic ApiException is returned.
 */
package app.api

import android.os.Bundle
import android.util.Base64
import app.date.DateUtils
import app.date.EventBus
import app.date.Logger
import app.belsavel.signin.TokenProvider
import app.auth.LoginOutcome
import app.auth.UserExistsResult
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import events.PageEvent
import match.MatchBean.MatchState
import bean.AccountBean
import model.Challenge
import model.Challenge.ChallengeStatus
import beans.GoalBean
import model.LegalDocumentBean
import match.MatchBean
import model.SyncData
import analytics.ConnectionManager.HttpMethod
import security.OtpSession
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.ForbiddenDomainException
import fr.belsavel.belsavel.app.exceptions.LoginAccountSuspendedException
import fr.belsavel.belsavel.app.exceptions.TooManyAttemptsException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds a legal document from one entry of the sync response; a missing key throws JSONException,
 * which fails the whole syncUser call rather than skipping this document.
 */
private fun parseLegalDocument(json: JSONObject, dateUtils: DateUtils): LegalDocumentBean {
    val document = LegalDocumentBean()
    document.name = json.getString("document")
    // The parseApi result is stored as is, with no null check, unlike the new_carpool_times loop
    // in syncUser, which drops null dates.
    document.updateTime = dateUtils.parseApi(json.getString("update_time"))
    document.accepted = json.getBoolean("is_accepted")
    return document
}

/**
 * Every key is required and throws JSONException when absent, except achieved_step and
 * total_steps: optInt turns a missing or non-numeric value into 0, so a goal sent without steps
 * ends at 0 of 0.
 */
private fun parseGoal(jsonObject: JSONObject): GoalBean {
    val goal = GoalBean()
    goal.title = jsonObject.getString("title")
    goal.description = jsonObject.getString("description")
    goal.pictureUrl = jsonObject.getString("picture_url")
    goal.pictureNotDoneUrl = jsonObject.getString("picture_not_done_url")
    goal.isIncremental = jsonObject.getBoolean("is_incremental")
    goal.achievedStep = jsonObject.optInt("achieved_step")
    goal.totalSteps = jsonObject.optInt("total_steps")
    goal.isDone = jsonObject.getBoolean("is_done")
    return goal
}

/**
 * Can throw three kinds of error, and getChallenges catches exactly these per item: JSONException
 * for a missing key, IllegalArgumentException for an unknown status, and NullPointerException when
 * a date does not parse.
 */
private fun parseChallenge(json: JSONObject, dateUtils: DateUtils): Challenge {
    val challengeUuid = json.getString("challenge_uuid")
    val imageUrl = json.getString("image_url")
    val title = json.getString("title")
    val statusString = json.getString("status")
    // valueOf needs the exact constant name, so an unknown or differently cased status throws
    // IllegalArgumentException.
    val status = ChallengeStatus.valueOf(statusString)
    // The !! turns a null parse result into a NullPointerException, which makes getChallenges skip
    // only this challenge.
    val startDate = dateUtils.parseDate(json.getString("start_date"))!!
    val endDate = dateUtils.parseDate(json.getString("end_date"))!!
    val shortDescription = json.getString("short_description")
    val longDescription = json.getString("long_description")
    return Challenge(
        challengeUuid,
        imageUrl,
        title,
        status,
        startDate,
        endDate,
        shortDescription,
        longDescription,
    )
}

/**
 * Asks whether an account exists for an external provider token passed in params; the body may
 * also hold a value under the provider's tokenType key, which is returned with the flag when
 * present.
 */
public fun ApiClient.checkUserForExternalToken(
    tokenProvider: TokenProvider,
    params: Bundle,
): Result<UserExistsResult> {
    val result = request("/check_user_for_external_token/", HttpMethod.GET, params, null, null, null, true)
    // The lambda returns non-locally from checkUserForExternalToken, so the line after this block
    // is reached only when request failed.
    result.onSuccess { response ->
        if (response.code == 200) {
            try {
                val body = JSONObject(response.body)
                val exists: Boolean = body.getBoolean("user_exists")
                // isNull is true for a missing key and for an explicit JSON null, so both cases
                // give the one-argument UserExistsResult.
                return if (!body.isNull(tokenProvider.tokenType)) {
                    Result.success(UserExistsResult(exists, body.getString(tokenProvider.tokenType)))
                } else {
                    Result.success(UserExistsResult(exists))
                }
            } catch (error: JSONException) {
                Logger.logError(
                    "Ridely",
                    "check_user_for_external_token",
                    error,
                )
                Firebase.crashlytics.recordException(error)
                return Result.failure(ApiException())
            }
        }
        // Any status other than 200, including other 2xx codes, becomes a generic ApiException.
        return Result.failure(ApiException())
    }
    // Reached only when request returned a failure, whose exception is passed on to the caller.
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * A 201 means the request was accepted. For any other status the body's error.code decides: 33
 * gives LoginAccountSuspendedException, and every other case, including a missing error object or
 * an unreadable body, gives ApiException. A JSON failure here is neither logged nor recorded.
 */
public fun ApiClient.sendForgottenEmail(params: Bundle): Result<Boolean> {
    val result = request("/forgotten_email/", HttpMethod.POST, params, null, null, null, false)
    result.onSuccess {
        if (it.code == 201) {
            return Result.success(true)
        } else {
            try {
                // apply makes the parsed object the receiver of isNull and getJSONObject, and the
                // return inside it leaves sendForgottenEmail.
                JSONObject(it.body).apply {
                    return if (!isNull("error")) {
                        val errorJson = getJSONObject("error")
                        when (errorJson.getInt("code")) {
                            33 -> Result.failure(LoginAccountSuspendedException())
                            else -> Result.failure(ApiException())
                        }
                    } else {
                        Result.failure(ApiException())
                    }
                }
            } catch (error: JSONException) {
                return Result.failure(ApiException())
            }
        }
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * Only a 200 whose body is not a JSON array fails; entries that do not parse are logged, recorded
 * and skipped, so a 200 can still give a shorter or empty list.
 */
public fun ApiClient.getChallenges(): Result<List<Challenge>> {
    val challenges = ArrayList<Challenge>()
    val result = request("/challenges/", HttpMethod.GET, null, null, null, null, true)
    result.onSuccess { response ->
        if (response.code == 200) {
            val challengeArray = try {
                JSONArray(response.body)
            } catch (error: JSONException) {
                Logger.logError("Ridely", "challenges", error)
                Firebase.crashlytics.recordException(error)
                return Result.failure(ApiException())
            }
            challengeArray.apply {
                // For example, a three-entry array whose second entry has an unknown status gives
                // a list of two, plus one log line and one Crashlytics record.
                for (i in 0 until length()) {
                    try {
                        val jsonChallenge = getJSONObject(i)
                        val challenge = parseChallenge(jsonChallenge, dateUtils)
                        challenges.add(challenge)
                    } catch (error: JSONException) {
                        Logger.logError("Ridely", "challenges", error)
                        Firebase.crashlytics.recordException(error)
                    } catch (error: IllegalArgumentException) {
                        Logger.logError("Ridely", "challenges", error)
                        Firebase.crashlytics.recordException(error)
                    } catch (error: NullPointerException) {
                        Logger.logError("Ridely", "challenges", error)
                        Firebase.crashlytics.recordException(error)
                    }
                }
            }
        } else {
            return Result.failure(ApiException())
        }
        return Result.success(challenges)
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * All or nothing, unlike getChallenges: one malformed goal fails the whole call with ApiException,
 * and the goals already parsed are discarded.
 */
public fun ApiClient.getUserGoals(): Result<List<GoalBean>> {
    val goals = ArrayList<GoalBean>()
    val result = request("/user_goals/", HttpMethod.GET, null, null, null, null, true)
    result.onSuccess { response ->
        if (response.code == 200) {
            try {
                val jsonArray = JSONArray(response.body)
                for (i in 0 until jsonArray.length()) {
                    val jsonGoal = jsonArray.getJSONObject(i)
                    goals.add(parseGoal(jsonGoal))
                }
            } catch (error: JSONException) {
                Logger.logError("Ridely", "goals", error)
                Firebase.crashlytics.recordException(error)
                return Result.failure(ApiException())
            }
            return Result.success(goals)
        }
        return Result.failure(ApiException())
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * Returns the decoded bytes of image_data. A parse failure returns the original JSONException, or
 * the IllegalArgumentException that Base64.decode throws on bad input, not an ApiException.
 */
public fun ApiClient.getUserStatsPicture(): Result<ByteArray?> {
    val result = request("/user_stats_picture/", HttpMethod.GET, null, null, null, null, true)
    result.onSuccess { response ->
        if (response.code == 200) {
            try {
                val body = JSONObject(response.body)
                return Result.success(Base64.decode(body.getString("image_data"), Base64.NO_WRAP))
            } catch (error: JSONException) {
                Logger.logError("Ridely", "user_stats_picture", error)
                Firebase.crashlytics.recordException(error)
                return Result.failure(error)
            } catch (error: IllegalArgumentException) {
                Logger.logError("Ridely", "user_stats_picture", error)
                Firebase.crashlytics.recordException(error)
                return Result.failure(error)
            }
        } else {
            return Result.failure(ApiException())
        }
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * First step of a password login: on 201 it returns an OtpSession stamped with the current time,
 * holding the server's otp_token and phone_number for the one-time code step.
 */
public fun ApiClient.login(
    email: String,
    password: String,
    recaptchaToken: String?,
): Result<OtpSession> {
    val params =
        Bundle().apply {
            putString("email", email)
            putString("password", password)
            // With no token the recaptcha key is left out entirely, not sent empty.
            if (recaptchaToken != null) {
                putString("recaptcha", recaptchaToken)
            }
        }
    val result = request("/auth/login/", HttpMethod.POST, params, null, null, null, false)
    result.onSuccess { response ->
        if (response.code != 201) {
            when (response.code) {
                400 -> {
                    try {
                        val body = JSONObject(response.body)
                        if (!body.isNull("error")) {
                            val errorJson = body.getJSONObject("error")
                            return when (errorJson.getInt("code")) {
                                33 -> Result.failure(LoginAccountSuspendedException())
                                34 -> Result.failure(TooManyAttemptsException())
                                else -> Result.failure(ApiException())
                            }
                        }
                    } catch (error: JSONException) {
                        Logger.logError("Ridely", "Login BadRequest", error)
                        Firebase.crashlytics.recordException(error)
                        return Result.failure(ApiException(error.message))
                    }
                    // A 400 body without an error object is parsed like a successful one.
                }

                401 -> return Result.failure(UnauthorizedException())
                else -> {
                    return Result.failure(ApiException())
                }
            }
        }

        // Reached on 201, or on a 400 with no error object; a missing otp_token or phone_number
        // becomes an ApiException carrying the JSON message.
        try {
            val body = JSONObject(response.body)
            val otpToken = body.getString("otp_token")
            val phoneNumber = body.getString("phone_number")
            return Result.success(
                OtpSession(
                    credentials = OtpSession.Credentials.login,
                    createdAt = Date(),
                    otpToken = otpToken,
                    phoneNumber = phoneNumber,
                ),
            )
        } catch (error: JSONException) {
            Logger.logError("Ridely", "login", error)
            Firebase.crashlytics.recordException(error)
            return Result.failure(ApiException(error.message))
        }
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * Signs in with a token from an external provider: the token is posted under the provider's
 * tokenType key, to a path that holds the provider's id. Both 200 and 201 succeed. Beyond the
 * login mapping, error code 18 gives ForbiddenDomainException with the body's domain, and 409
 * gives ConflictException.
 */
public fun ApiClient.linkAuthentication(
    customizationProvider: TokenProvider,
    issuedToken: String,
    idfaConsent: Boolean?,
): Result<LoginOutcome> {
    val params =
        Bundle().apply {
            putString(customizationProvider.tokenType, issuedToken)
            if (idfaConsent != null) {
                // The Boolean is sent as the string "true" or "false"; null leaves the key out.
                putString("pref_notifications_marketing", idfaConsent.toString())
            }
        }
    val result = request(
        "/authentications/${customizationProvider.id}/",
        HttpMethod.POST,
        params,
        null,
        null,
        null,
        false,
    )
    result.onSuccess { response ->
        if (response.code != 200 && response.code != 201) {
            when (response.code) {
                400 -> {
                    try {
                        val body = JSONObject(response.body)
                        if (!body.isNull("error")) {
                            val errorJson = body.getJSONObject("error")
                            return when (errorJson.getInt("code")) {
                                // optString reads domain from the top level of the body, not from
                                // the error object, and does not throw when it is absent.
                                18 -> Result.failure(ForbiddenDomainException(body.optString("domain")))
                                33 -> Result.failure(LoginAccountSuspendedException())
                                34 -> Result.failure(TooManyAttemptsException())
                                else -> Result.failure(ApiException())
                            }
                        }
                    } catch (error: JSONException) {
                        Logger.logError("Ridely", "Login BadRequest", error)
                        Firebase.crashlytics.recordException(error)
                        return Result.failure(ApiException(error.message))
                    }
                    // A 400 body without an error object is parsed like a successful one.
                }

                401 -> return Result.failure(UnauthorizedException())
                409 -> return Result.failure(ConflictException())
                else -> {
                    return Result.failure(ApiException())
                }
            }
        }

        try {
            val jsonObject = JSONObject(response.body)
            // The user is parsed from the top level of the body, and reactivate_user defaults to
            // false when absent.
            val user = parseUser(jsonObject, dateUtils)
            val reactivateRequired = jsonObject.optBoolean("reactivate_user", false)
            // The third flag is true only for 201: for example, a 201 without reactivate_user
            // gives LoginOutcome(user, false, true), and a 200 gives LoginOutcome(user, false,
            // false).
            return Result.success(LoginOutcome(user, reactivateRequired, response.code == 201))
        } catch (error: JSONException) {
            Logger.logError("Ridely", "login", error)
            Firebase.crashlytics.recordException(error)
            return Result.failure(ApiException(error.message))
        }
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * Sends a GET with no params and ignores the body; only status 200 succeeds.
 */
public fun ApiClient.reactivateUser(): Result<Unit> {
    val result = request("/reactivate_user/", HttpMethod.GET, null, null, null, null, true)
    result.onSuccess { response ->
        if (response.code == 200) {
            return Result.success(Unit)
        } else {
            return Result.failure(ApiException())
        }
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * Uses the same status and error-code mapping as sendForgottenEmail, against the password reset
 * endpoint. JSON failures are not logged here either.
 */
public fun ApiClient.requestPasswordResetCode(params: Bundle): Result<Boolean> {
    val result = request("/password_reset_code/", HttpMethod.POST, params, null, null, null, false)
    result.onSuccess {
        if (it.code == 201) {
            return Result.success(true)
        } else {
            try {
                JSONObject(it.body).apply {
                    return if (!isNull("error")) {
                        val errorJson = getJSONObject("error")
                        when (errorJson.getInt("code")) {
                            33 -> Result.failure(LoginAccountSuspendedException())
                            else -> Result.failure(ApiException())
                        }
                    } else {
                        Result.failure(ApiException())
                    }
                }
            } catch (error: JSONException) {
                return Result.failure(ApiException())
            }
        }
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * Posts the signup form. A 201 returns an AccountBean with the signup_token and the current time,
 * and that token is the kind signupPhone takes as signupToken. Only 400 has error-code mapping (18
 * forbidden domain, 34 too many attempts). Any other non-201 status, 401 included, gives
 * ApiException.
 */
public fun ApiClient.signup(params: Bundle): Result<AccountBean> {
    val result = request(
        "/auth/signup/",
        HttpMethod.POST,
        params,
        null,
        null,
        null,
        false,
    )
    result.onSuccess { response ->
        if (response.code != 201) {
            when (response.code) {
                400 -> {
                    try {
                        val body = JSONObject(response.body)
                        if (!body.isNull("error")) {
                            val errorJson = body.getJSONObject("error")
                            return when (errorJson.getInt("code")) {
                                18 ->
                                    Result.failure(
                                        ForbiddenDomainException(
                                            body.optString(
                                                "domain",
                                            ),
                                        ),
                                    )

                                34 -> Result.failure(TooManyAttemptsException())
                                else -> Result.failure(ApiException())
                            }
                        }
                    } catch (error: JSONException) {
                        Logger.logError("Ridely", "Signup BadRequest", error)
                        Firebase.crashlytics.recordException(error)
                        return Result.failure(ApiException(error.message))
                    }
                    // A 400 body without an error object is parsed like a successful one.
                }

                else -> return Result.failure(ApiException())
            }
        }

        try {
            val body = JSONObject(response.body)
            val signupToken = body.getString("signup_token")
            return Result.success(AccountBean(signupToken, Date()))
        } catch (error: JSONException) {
            Logger.logError("Ridely", "signup", error)
            Firebase.crashlytics.recordException(error)
            return Result.failure(ApiException(error.message))
        }
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * Sends the phone number in E.164 form together with the signup token. recaptcha is put into the
 * Bundle even when null, unlike login, which leaves it out.
 */
public fun ApiClient.signupPhone(
    recaptchaToken: String?,
    phoneFormatE164: String,
    signupToken: String,
): Result<OtpSession> {
    val params =
        Bundle().apply {
            putString("recaptcha", recaptchaToken)
            putString("phone_number", phoneFormatE164)
            putString("signup_token", signupToken)
        }

    val result = request(
        "/auth/signup-phone/",
        HttpMethod.POST,
        params,
        null,
        null,
        null,
        false,
    )
    result.onSuccess { response ->
        if (response.code == 201) {
            try {
                val body = JSONObject(response.body)
                // The session keeps the phone number passed in, not one read from the response;
                // only otp_token comes from the body.
                return Result.success(
                    OtpSession(
                        credentials = OtpSession.Credentials.signup,
                        createdAt = Date(),
                        otpToken = body.getString("otp_token"),
                        phoneNumber = phoneFormatE164,
                    ),
                )
            } catch (error: JSONException) {
                Logger.logError("Ridely", "signupPhone", error)
                Firebase.crashlytics.recordException(error)
                return Result.failure(ApiException(error.message))
            }
        }

        // Any status other than 201 or 401 becomes a generic ApiException, with no error-code
        // mapping.
        when (response.code) {
            401 -> return Result.failure(UnauthorizedException())
            else -> return Result.failure(ApiException())
        }
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}

/**
 * Builds one SyncData from optional sections of the sync response. A missing section is skipped,
 * but a malformed element inside a section fails the whole call with ApiException, and the partial
 * data is discarded. This covers an unknown match state, a bad legal document or a flash_info
 * without page.
 */
public fun ApiClient.syncUser(params: Bundle): Result<SyncData> {
    val syncData = SyncData()
    val result = request("/user_sync/", HttpMethod.GET, params, null, null, null, true)
    result.onSuccess { response ->
        if (response.code == 200) {
            try {
                val bodyJson = JSONObject(response.body)

                // optJSONArray gives null for a missing or non-array value, so the let skips the
                // section. Each element must be a string, or getString throws.
                val jsonRideArray = bodyJson.optJSONArray("rides")
                jsonRideArray?.let { rideArray ->
                    if (rideArray.length() > 0) {
                        for (i in 0 until rideArray.length()) {
                            val rideUuid = rideArray.getString(i)
                            syncData.addRide(rideUuid)
                        }
                    }
                }

                val jsonMatchArray = bodyJson.optJSONArray("matches")
                jsonMatchArray?.let { matchArray ->
                    if (matchArray.length() > 0) {
                        for (i in 0 until matchArray.length()) {
                            val match = MatchBean()
                            // match_uuid is read with optString, so a missing uuid does not throw.
                            // An absent or unrecognised state makes valueOf throw
                            // IllegalArgumentException, which fails the whole sync.
                            match.matchUuid = matchArray.getJSONObject(i).optString("match_uuid")
                            val matchState = matchArray.getJSONObject(i).optString("state")
                            match.state = MatchState.valueOf(matchState)
                            syncData.addMatch(match)
                        }
                    }
                }

                val jsonMessageArray = bodyJson.optJSONArray("messages")
                jsonMessageArray?.let { messageArray ->
                    if (messageArray.length() > 0) {
                        for (i in 0 until messageArray.length()) {
                            val messageUuid = messageArray.getString(i)
                            syncData.addMessage(messageUuid)
                        }
                    }
                }

                // These three timestamps are set only when their key exists. Otherwise SyncData
                // keeps its default values.
                if (bodyJson.has("first_carpool_time")) {
                    val firstCarpoolTime = bodyJson.getString("first_carpool_time")
                    syncData.firstCarpoolTime = dateUtils.parseApi(firstCarpoolTime)
                }

                if (bodyJson.has("first_driver_carpool_time")) {
                    val firstDriverCarpoolTime = bodyJson.getString("first_driver_carpool_time")
                    syncData.firstDriverCarpoolTime = dateUtils.parseApi(firstDriverCarpoolTime)
                }

                if (bodyJson.has("first_passenger_carpool_time")) {
                    val firstDriverCarpoolTime = bodyJson.getString("first_passenger_carpool_time")
                    syncData.firstPassengerCarpoolTime = dateUtils.parseApi(firstDriverCarpoolTime)
                }

                // Entries that parseApi cannot read come back as null and are dropped silently;
                // other entries are added in array order.
                if (bodyJson.has("new_carpool_times")) {
                    val newCarpoolTimesJsonArray = bodyJson.optJSONArray("new_carpool_times")
                    newCarpoolTimesJsonArray?.let { newCarpoolTimesArray ->
                        for (i in 0 until newCarpoolTimesArray.length()) {
                            val date = dateUtils.parseApi(newCarpoolTimesArray.getString(i))
                            date?.let {
                                syncData.addNewCarpoolTime(date)
                            }
                        }
                    }
                }

                // Each entry goes through parseLegalDocument, so one entry with a missing key
                // throws and fails the whole sync.
                if (bodyJson.has("legal_documents")) {
                    val legalDocumentsJsonArray = bodyJson.optJSONArray("legal_documents")
                    legalDocumentsJsonArray?.let { documentsArray ->
                        for (i in 0 until documentsArray.length()) {
                            val jsonLegalDocument = documentsArray.getJSONObject(i)
                            syncData.addLegalDocument(parseLegalDocument(jsonLegalDocument, dateUtils))
                        }
                    }
                }

                // The PageEvent is posted to the default EventBus at once, while parsing is still
                // going on. If a later section throws, the event has already been posted even
                // though the call returns a failure.
                if (bodyJson.has("flash_info")) {
                    val page = bodyJson.getJSONObject("flash_info").getString("page")
                    EventBus.getDefault().post(PageEvent(page))
                }

                // Read but not used.
                bodyJson.optJSONObject("features_testing")

                // user, remote_config and wallet are assigned only when present as JSON objects.
                // Otherwise the fields keep their SyncData defaults.
                bodyJson.optJSONObject("user")?.let { userJson ->
                    syncData.user = parseUser(userJson, dateUtils)
                }

                bodyJson.optJSONObject("remote_config")?.let { remoteConfigJson ->
                    syncData.remoteConfig =
                        parseRemoteConfig(
                            remoteConfigJson,
                        )
                }

                bodyJson.optJSONObject("wallet")?.let { walletJson ->
                    syncData.wallet = parseWalletBalance(walletJson)
                }

                // A missing flag reads as false.
                syncData.refreshChatRooms = bodyJson.optBoolean("refresh_chat_rooms", false)
                return Result.success(syncData)
            } catch (error: JSONException) {
                Logger.logError("Ridely", "user_sync", error)
                Firebase.crashlytics.recordException(error)
                return Result.failure(ApiException())
            } catch (error: IllegalArgumentException) {
                Logger.logError("Ridely", "user_sync", error)
                Firebase.crashlytics.recordException(error)
                return Result.failure(ApiException())
            }
        } else {
            // Any status other than 200 fails without reading the body.
            return Result.failure(ApiException())
        }
    }
    return Result.failure(result.exceptionOrNull() ?: ApiException())
}
