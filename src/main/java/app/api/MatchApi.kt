/*
 * Calls the match endpoints through ApiClient.request and turns each response into a kotlin.Result
 * holding parsed model objects. Every call passes a transport failure on unchanged through fold's
 * onFailure. All but getMatchDetails check the status code. Malformed JSON is logged, recorded
 * with Crashlytics and replaced by ApiException. parseMatch is the parser shared by the
 * single-match, list and action calls, and it walks each match's steps through parseStep and
 * parseAddress. The receipt call uses parseReceiptLine and parseTerritoryFunding, and a non-200
 * answer to a match action is mapped to a specific exception by parseErrorResponse.
 */
package app.api

import android.os.Bundle

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.CreditCardMangoException
import fr.belsavel.belsavel.app.exceptions.EmailNotSpecifiedException
import fr.belsavel.belsavel.app.exceptions.IdentityDocumentRequiredException
import fr.belsavel.belsavel.app.exceptions.LimitPassengerNotVerifiedReachedException
import fr.belsavel.belsavel.app.exceptions.MatchSwitchRoleException
import fr.belsavel.belsavel.app.exceptions.MissingChatRoomException
import fr.belsavel.belsavel.app.exceptions.MissingPaymentMethodException
import fr.belsavel.belsavel.app.exceptions.NotEnoughSeatsException
import fr.belsavel.belsavel.app.exceptions.PhoneNotVerifiedException

import analytics.ConnectionManager

import app.date.DateUtils
import app.date.Logger

import match.MatchBean
import match.MatchRefreshInfo
import match.MatchReceipt
import match.MatchStep
import match.ReceiptLine
import match.TerritoryFunding

import action.ActionResultParser

import address.Address
import app.api.model.ApiResponse

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Fetches one match by uuid and parses the body with parseMatch. Two kinds of parse problem become
 * ApiException: a JSONException from a body that is not an object or lacks a required key, and an
 * IllegalArgumentException from an enum value the app does not know.
 */
fun ApiClient.getMatchDetails(matchUuid: String?): kotlin.Result<MatchBean> {
    // The uuid goes into the path as it is, so a null matchUuid puts the text "null" in that
    // segment.
    val path = "/matches/$matchUuid/"
    return request(path, ConnectionManager.HttpMethod.GET, null, null, null, null, true).fold(onSuccess = {
        try {
            //Create JSON object out of the response data
            val jsonResponse = JSONObject(it.body)
            //Parse the match from JSON
            Result.success(parseMatch(jsonResponse, dateUtils))

        } catch (e: JSONException) {
            Logger.logException("CarpoolApp", "getMatchDetails", e)
            Firebase.crashlytics.recordException(e)
            Result.failure(ApiException())
        } catch (e: IllegalArgumentException) {
            // This exception comes from the unguarded enum valueOf calls in parseMatch. For
            // example, a body without "state" makes optString return "", and valueOf("") throws.
            Logger.logError("CarpoolApp", "the MATCH_STATE isn't known by this version of the app")
            Firebase.crashlytics.recordException(e)
            Result.failure(ApiException())
        }
    }, onFailure = {
        Result.failure(it)
    })
}

/**
 * Lists matches, passing params on to request. Only a 200 answer is parsed, and any other code
 * becomes ApiException without its body being read.
 */
fun ApiClient.getMatches(params: Bundle?): kotlin.Result<List<MatchBean>> {
    return request("/matches/", ConnectionManager.HttpMethod.GET, params, null, null, null, true).fold(onSuccess = {
        if (it.code == 200) {
            val jsonArray: JSONArray
            try {
                //Create JSON object out of the response data
                jsonArray = JSONArray(it.body)
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getMatches", e)
                Firebase.crashlytics.recordException(e)
                // An early return from the lambda is allowed because fold is inline, so this ends
                // getMatches itself.
                return Result.failure(ApiException())
            }

            //Parse JSONArray into a list of matches
            val matches = ArrayList<MatchBean>()

            val countMatches = jsonArray.length()
            for (i in 0 until countMatches) {
                // Each element is parsed in its own try, so a bad match is logged and dropped and
                // the rest are kept. For example, three elements where one has an unknown state
                // give a list of two matches.
                try {
                    val matchJson = jsonArray.getJSONObject(i)
                    val match = parseMatch(matchJson, dateUtils)
                    matches.add(match)
                } catch (e: JSONException) {
                    Logger.logException("CarpoolApp", "JSONException parseMatch", e)
                    Firebase.crashlytics.recordException(e)
                } catch (e: IllegalArgumentException) {
                    Logger.logException("CarpoolApp", "IllegalArgumentException parseMatch", e)
                    Firebase.crashlytics.recordException(e)
                }

            }

            // An empty array yields a successful empty list.
            Result.success(matches)
        } else {
            Result.failure(ApiException())
        }
    }, onFailure = {
        Result.failure(it)
    })
}

/**
 * Posts a match action to a path whose last segment is the string form of the action. On 200, the
 * body is an array of matches parsed the same way as in getMatches, with unreadable items dropped.
 */
fun ApiClient.sendMatchAction(matchId: String?, action: MatchBean.MatchAction, params: Bundle?): kotlin.Result<Any> {
    return request("/matches/$matchId/$action/", ConnectionManager.HttpMethod.POST, params, null, null, null, true).fold(onSuccess = {
        if (it.code == 200) {
            // This parse sits outside the per-item try; an unreadable body is turned into an
            // ApiException here.
            val jsonResponse: JSONArray
            try {
                jsonResponse = JSONArray(it.body)
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "sendMatchAction", e)
                Firebase.crashlytics.recordException(e)
                return Result.failure(ApiException())
            }
            val matches = ArrayList<MatchBean>()
            for (i in 0 until jsonResponse.length()) {
                try {
                    val jsonObject = jsonResponse.getJSONObject(i)
                    val match = parseMatch(jsonObject, dateUtils)
                    matches.add(match)
                } catch (e: JSONException) {
                    Logger.logException("CarpoolApp", "sendMatchAction", e)
                    Firebase.crashlytics.recordException(e)
                } catch (e: IllegalArgumentException) {
                    Logger.logError("CarpoolApp", "the MATCH_STATE isn't known by this version of the app")
                    Firebase.crashlytics.recordException(e)
                }
            }
            // The success holds the list as Any, so callers have to cast it back.
            Result.success(matches)
        } else {
            try {
                // parseErrorResponse builds the failure for every non-200 code. A JSONException it
                // throws, such as one from a 400 body that is not an object or an error without
                // "code", is turned into ApiException here. Other exceptions from it are not
                // caught here.
                parseErrorResponse(it)
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "sendMatchAction", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
        }
    }, onFailure = {
        Result.failure(it)
    })
}

/**
 * Fetches a receipt. Missing keys fall back as follows: currency becomes "EUR", the baseline and
 * driverBenefit become -1.0, isFree becomes false, and totalAmount and totalDistance become NaN
 * because optDouble has no fallback there. The result type allows null, but this path never
 * returns a null receipt.
 */
fun ApiClient.getMatchReceipt(params: Bundle): kotlin.Result<MatchReceipt?> {
    return request("/match_receipts/", ConnectionManager.HttpMethod.GET, params, null, null, null, true).fold(onSuccess = {
        if (it.code == 200) {
            try {
                val matchReceipt = MatchReceipt()
                val jsonResponse = JSONObject(it.body)
                matchReceipt.currency = jsonResponse.optString("currency", "EUR")
                matchReceipt.totalAmount = jsonResponse.optDouble("total_amount")
                matchReceipt.totalAmountBaseline = jsonResponse.optDouble("total_amount_baseline", -1.0)
                matchReceipt.isFree = jsonResponse.optBoolean("is_free", false)
                matchReceipt.isFreeReason = jsonResponse.optString("is_free_reason")
                matchReceipt.totalDistance = jsonResponse.optDouble("total_distance")
                matchReceipt.pricingName = jsonResponse.optString("pricing_name")
                matchReceipt.pricingUrl = jsonResponse.optString("pricing_url")
                matchReceipt.driverBenefit = jsonResponse.optDouble("driver_benefit", -1.0)
                // "detail" is required. If it is missing or is not an array, getJSONArray throws,
                // and the whole receipt fails as ApiException.
                val detail = jsonResponse.getJSONArray("detail")
                val countDetail = detail.length()
                for (i in 0 until countDetail) {
                    // A detail line without "title" throws in parseReceiptLine and also fails the
                    // whole receipt.
                    matchReceipt.lines.add(parseReceiptLine(detail.getJSONObject(i)))
                }

                // Territory funding is optional. Without the key, nothing is added to
                // territoryFundings.
                if (jsonResponse.has("territories_driver_funding")) {
                    val fundingDetails = jsonResponse.getJSONArray("territories_driver_funding")
                    val countFundingDetails = fundingDetails.length()
                    for (i in 0 until countFundingDetails) {
                        matchReceipt.territoryFundings.add(parseTerritoryFunding(fundingDetails.getJSONObject(i)))
                    }
                }
                Result.success(matchReceipt)
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getMatchReceipt", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
        } else {
            Result.failure(ApiException())
        }
    }, onFailure = {
        Result.failure(it)
    })
}

/**
 * Every field is read with an opt method, so the only JSONException here comes from a body that is
 * not a JSON object. Missing values become "" for currency, NaN for prices, 0 for the reserved
 * count, 1 for its maximum and false for the feedback flag.
 */
fun ApiClient.getMatchRefreshInfo(params: Bundle): kotlin.Result<MatchRefreshInfo> {
    return request("/match_refresh_info/", ConnectionManager.HttpMethod.GET, params, null, null, null, true).fold(onSuccess = {
        if (it.code == 200) {
            try {
                val jsonResponse = JSONObject(it.body)

                val currency = jsonResponse.optString("currency")
                val driverBenefit = jsonResponse.optDouble("driver_benefit")
                val passengerOriginalPrice = jsonResponse.optDouble("passenger_original_price")
                val passengerPrice = jsonResponse.optDouble("passenger_price")
                val seatReservedCount = jsonResponse.optInt("seat_reserved_count", 0)
                val seatReservedCountMax = jsonResponse.optInt("seat_reserved_count_max", 1)
                val seatReservedExplanation = jsonResponse.optString("seat_reserved_explanation")
                val isFeedbackRequested = jsonResponse.optBoolean("is_feedback_requested")

                Result.success(MatchRefreshInfo(
                        currency,
                        driverBenefit,
                        passengerOriginalPrice,
                        passengerPrice,
                        seatReservedCount,
                        seatReservedCountMax,
                        seatReservedExplanation,
                        isFeedbackRequested))
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getMatchRefreshInfo", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
        } else {
            Result.failure(ApiException())
        }
    }, onFailure = {
        Result.failure(it)
    })
}

/**
 * Only 201 counts as success. Any other code, including 200, fails with ApiException.
 */
fun ApiClient.postMatchReview(params: Bundle): kotlin.Result<Unit> {
    return request("/match_reviews/", ConnectionManager.HttpMethod.POST, params, null, null, null, true).fold(onSuccess = {
        if (it.code != 201) {
            Result.failure(ApiException())
        } else {
            Result.success(Unit)
        }
    }, onFailure = {
        Result.failure(it)
    })
}

fun ApiClient.postMatchInviteCallback(json: JSONObject): kotlin.Result<Boolean> {
    // The JSON object is sent as a string in request's fifth argument, and no params Bundle is
    // sent.
    return request("/match_invites_callback/", ConnectionManager.HttpMethod.POST, null, null, json.toString(), null, true).fold(onSuccess = { response ->
        if (response.code == 201) {
            Result.success(true)
        } else {
            Result.failure(ApiException())
        }
    }, onFailure = {
        Result.failure(it)
    })
}

fun ApiClient.postMatchFeedback(matchUuid: String?, jsonContent: JSONObject): kotlin.Result<Boolean> {
    // Same 201-only rule as postMatchInviteCallback, with the match uuid in the path.
    return request("/matches/$matchUuid/feedback_result/", ConnectionManager.HttpMethod.POST, null, null, jsonContent.toString(), null, true).fold(onSuccess = {
        if (it.code == 201) {
            Result.success(true)
        } else {
            Result.failure(ApiException())
        }
    }, onFailure = {
        Result.failure(it)
    })
}

/**
 * Builds a MatchBean from one match object. match_uuid, ride_uuid, match_with_uuid and steps are
 * required and throw JSONException when missing. state and match_with go through an unguarded
 * valueOf and throw IllegalArgumentException for an absent or unknown name, so callers catch both
 * exception types.
 */
@Throws(JSONException::class)
fun parseMatch(jsonResponse: JSONObject, dateUtils: DateUtils): MatchBean {
    val mMatch = MatchBean()
    mMatch.matchUuid = jsonResponse.getString("match_uuid")
    mMatch.state = MatchBean.MatchState.valueOf(jsonResponse.optString("state"))

    mMatch.rideUuid = jsonResponse.getString("ride_uuid")
    mMatch.matchWith = MatchBean.MatchRole.valueOf(jsonResponse.optString("match_with"))
    mMatch.matchWithUuid = jsonResponse.getString("match_with_uuid")
    // When the key is absent, parseApi receives the empty string, and the date it returns then
    // depends on DateUtils.
    mMatch.matchWithLastUpdateTime = dateUtils.parseApi(jsonResponse.optString("match_with_last_update_time"))

    mMatch.expectedPickupTime = dateUtils.parseApi(jsonResponse.optString("expected_pickup_time"))
    mMatch.createdAt = dateUtils.parseApi(jsonResponse.optString("created_at"))
    // A missing price or benefit becomes NaN, not 0.
    mMatch.passengerPrice = jsonResponse.optDouble("passenger_price")
    mMatch.passengerOriginalPrice = jsonResponse.optDouble("passenger_original_price")
    mMatch.driverBenefit = jsonResponse.optDouble("driver_benefit")
    mMatch.currency = jsonResponse.optString("currency", "EUR")
    mMatch.score = jsonResponse.optDouble("score", 0.0)

    mMatch.seen = jsonResponse.optBoolean("seen", false)
    mMatch.reminderSent = jsonResponse.optBoolean("reminder_sent")
    mMatch.startPairingModeSent = jsonResponse.optBoolean("start_pairing_mode_sent")
    mMatch.lastActionAuthorUuid = jsonResponse.optString("last_action_author_uuid")
    mMatch.seatCount = jsonResponse.optInt("seat_count")

    mMatch.isTicketChecked = jsonResponse.optBoolean("is_ticket_checked")
    // The pickup window; a missing key leaves no margin on that side.
    mMatch.pickupBeforeSeconds = jsonResponse.optLong("pickup_before_seconds")
    mMatch.pickupAfterSeconds = jsonResponse.optLong("pickup_after_seconds")
    mMatch.pickupExtraSeconds = jsonResponse.optLong("pickup_extra_seconds")

    mMatch.isNewRatingFlow = jsonResponse.optBoolean("is_new_rating_flow")

    try {
        // Unlike state, an unknown stop reason does not fail the match: it is logged and stored as
        // null. An absent key also gives null.
        mMatch.userStoppedReason = if (jsonResponse.has("user_stopped_reason")) MatchBean.StopReason.valueOf(jsonResponse.optString("user_stopped_reason")) else null
    } catch (e: IllegalArgumentException) {
        Logger.logException("CarpoolApp", "MatchApiManager.parseMatch", e)
        mMatch.userStoppedReason = null
    }

    mMatch.shouldDisplayBarcode = jsonResponse.optBoolean("should_display_barcode")
    mMatch.alternativeMatch = jsonResponse.optString("alternative_match")

    mMatch.seatReservedCount = jsonResponse.optInt("seat_reserved_count")
    mMatch.seatReservedCountMax = jsonResponse.optInt("seat_reserved_count_max")
    // isNull is true both for an absent key and for a JSON null, so either case gives a null
    // message rather than an empty string.
    mMatch.message = if (!jsonResponse.isNull("message")) jsonResponse.optString("message") else null
    mMatch.meansOfContactCount = jsonResponse.optInt("means_of_contact_count")
    mMatch.meansOfContactTotal = jsonResponse.optInt("means_of_contact_total")
    mMatch.pickupLocked = jsonResponse.optBoolean("is_pickup_locked")
    mMatch.dropoffLocked = jsonResponse.optBoolean("is_dropoff_locked")

    // The isNull guard is what keeps getString from throwing on an absent or null invite uuid.
    mMatch.matchInviteUuid = if (!jsonResponse.isNull("match_invite_uuid")) jsonResponse.getString("match_invite_uuid") else null
    mMatch.matchInviteUserUuid = if (!jsonResponse.isNull("match_invite_user_uuid")) jsonResponse.getString("match_invite_user_uuid") else null
    // This parser always leaves the explanation empty. The only explanation read in this file
    // comes from getMatchRefreshInfo.
    mMatch.seatReservedExplanation = ""

    // Steps are added in array order, and each step receives mMatch.id as its matchId. A step that
    // fails to parse fails the whole match.
    val steps = jsonResponse.getJSONArray("steps")
    val count = steps.length()
    for (i in 0 until count) {
        mMatch.steps.add(parseStep(mMatch.id, steps.getJSONObject(i)))
    }

    return mMatch
}

/**
 * A missing lat or lng becomes NaN inside the LatLng, and a missing text field becomes "".
 */
private fun parseAddress(json: JSONObject): Address {
    val address = Address()
    address.name = json.optString("name")
    address.street = json.optString("street")
    address.postalCode = json.optString("postal_code")
    address.city = json.optString("city")
    address.position = LatLng(json.optDouble("lat"), json.optDouble("lng"))
    return address
}

/**
 * step_position, track and duration are required and throw JSONException. travel_mode goes through
 * an unguarded valueOf, so an unknown mode throws IllegalArgumentException through parseMatch to
 * its caller.
 */
@Throws(JSONException::class)
private fun parseStep(matchId: String, json: JSONObject): MatchStep {
    val matchStep = MatchStep()
    matchStep.matchId = matchId
    matchStep.stepPosition = json.getInt("step_position")
    matchStep.travelMode = MatchStep.TravelMode.valueOf(json.optString("travel_mode"))
    matchStep.track = json.getString("track")
    matchStep.duration = json.getLong("duration")
    // departure and arrival are set only when present. A present value that is not an object makes
    // getJSONObject throw.
    if (json.has("departure")) {
        matchStep.departure = parseAddress(json.getJSONObject("departure"))
    }
    if (json.has("arrival")) {
        matchStep.arrival = parseAddress(json.getJSONObject("arrival"))
    }
    try {
        // A missing transit_mode defaults to "bus", and an unknown name also falls back to bus, so
        // the transit mode never fails the step.
        matchStep.transitMode = MatchStep.TransitMode.valueOf(json.optString("transit_mode", "bus"))
    } catch (e: IllegalArgumentException) {
        matchStep.transitMode = MatchStep.TransitMode.bus
    }

    matchStep.transitColor = json.optString("transit_color")
    matchStep.transitType = json.optString("transit_type")
    matchStep.transitName = json.optString("transit_name")
    matchStep.transitDirection = json.optString("transit_direction")

    return matchStep
}

/**
 * Only "title" is required. A missing amount becomes NaN, and an absent or unknown kind falls back
 * to special_event.
 */
@Throws(JSONException::class)
private fun parseReceiptLine(json: JSONObject): ReceiptLine {
    val receiptLine = ReceiptLine()
    receiptLine.title = json.getString("title")
    receiptLine.description = json.optString("description")
    receiptLine.amount = json.optDouble("amount")
    receiptLine.isFree = json.optBoolean("is_free", false)
    receiptLine.isUnapplied = json.optBoolean("is_unapplied", false)
    receiptLine.isDescriptionAsWarning = json.optBoolean("is_description_as_warning", false)
    receiptLine.partnerName = json.optString("partner_name")
    receiptLine.partnerLogo = json.optString("partner_logo")
    try {
        receiptLine.kind = ReceiptLine.Kind.valueOf(json.optString("kind", "special_event"))
    } catch (e: IllegalArgumentException) {
        receiptLine.kind = ReceiptLine.Kind.special_event
    }
    return receiptLine
}

private fun parseTerritoryFunding(json: JSONObject): TerritoryFunding {
    // Missing amounts become 0.0. A missing partner name becomes "", while a missing logo or color
    // becomes null because null is passed as the fallback.
    val maxAmount = json.optDouble("max_amount", 0.0)
    val currentAmount = json.optDouble("current_amount", 0.0)
    val partnerName = json.optString("partner_name")
    val partnerLogo = json.optString("partner_logo", null)
    val partnerColor = json.optString("partner_color", null)
    return TerritoryFunding(maxAmount, currentAmount, partnerName, partnerLogo, partnerColor)
}

// Maps an unsuccessful response of a match action to the matching failure
@Throws(JSONException::class)
fun parseErrorResponse(apiResponse: ApiResponse): kotlin.Result<Nothing> = when (apiResponse.code) {
    // A 400 body must be a JSON object, and a present "error" must hold an integer "code",
    // otherwise JSONException is thrown to the caller. An error code missing from this table, or a
    // body without "error", becomes a plain ApiException.
    400 -> {
        val jsonResponse = JSONObject(apiResponse.body)
        if (!jsonResponse.isNull("error")) {
            val error = jsonResponse.getJSONObject("error")
            val errorCode = error.getInt("code")
            when (errorCode) {
                1 -> Result.failure(MissingPaymentMethodException())
                4 -> Result.failure(PhoneNotVerifiedException())
                // The result code is read from the top-level body, not from the error object, and
                // is "" when absent.
                5 -> Result.failure(CreditCardMangoException(jsonResponse.optString("mangopay_result_code")))
                6 -> Result.failure(NotEnoughSeatsException())
                30 -> Result.failure(MatchSwitchRoleException())
                36 -> Result.failure(MissingChatRoomException())
                37 -> Result.failure(IdentityDocumentRequiredException())
                41 -> Result.failure(EmailNotSpecifiedException())
                43 -> Result.failure(LimitPassengerNotVerifiedReachedException())
                else -> Result.failure(ApiException())
            }
        } else {
            Result.failure(ApiException())
        }
    }

    // A 307 body is handed to ActionResultParser, and what it returns is used as the failure's
    // exception. An IllegalArgumentException from it becomes ApiException carrying its message,
    // while a JSONException from the body is left to the caller.
    307 -> try {
        val jsonResponse = JSONObject(apiResponse.body)
        Result.failure(ActionResultParser.parse(jsonResponse))
    } catch (e: IllegalArgumentException) {
        Logger.logException("CarpoolApp", "sendMatchAction http 307", e)
        Firebase.crashlytics.recordException(e)
        Result.failure(ApiException(e.message))
    }

    409 -> {
        // A conflict is reported without reading the body.
        Result.failure(ConflictException())
    }

    else -> {
        Result.failure(ApiException())
    }
}
