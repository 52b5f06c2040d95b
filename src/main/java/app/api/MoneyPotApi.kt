/*
 * Reads the payment-events endpoint into a MoneyPot holding a balance, a currency and the
 * PaymentEvent list built by parsePaymentEvent. Transport failures pass through unchanged. A 404
 * is a success with no pot, and any other non-200 code becomes ApiException. Any JSONException,
 * including one from an unreadable event date, fails the whole request after it is logged and
 * recorded with Crashlytics.
 */
package app.api

import android.os.Bundle

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

import fr.belsavel.belsavel.app.exceptions.ApiException

import analytics.ConnectionManager

import app.date.DateUtils
import app.date.Logger

import moneypot.MoneyPot
import moneypot.PaymentEvent

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

fun ApiClient.getMoneyPot(params: Bundle): kotlin.Result<MoneyPot?> {
    return request("/payment_events/", ConnectionManager.HttpMethod.GET, params, null, null, null, true).fold(onSuccess = {
        val money = MoneyPot()
        if (it.code == 200) {
            try {
                val jsonResponse = JSONObject(it.body)
                // "balance" and "results" are required, while a missing currency defaults to
                // "EUR".
                money.balance = jsonResponse.getDouble("balance")
                money.currency = jsonResponse.optString("currency", "EUR")
                val paymentEvents = ArrayList<PaymentEvent>()
                val jsonEvents = jsonResponse.getJSONArray("results")
                val countEvents = jsonEvents.length()
                for (i in 0 until countEvents) {
                    paymentEvents.add(parsePaymentEvent(jsonEvents.getJSONObject(i), dateUtils))
                }
                money.results = paymentEvents
                Result.success(money)
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getMoneyPot", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
        } else if (it.code == 404) {
            // Callers have to handle a null pot for this status.
            Result.success(null)
        } else {
            Result.failure(ApiException())
        }
    }, onFailure = {
        Result.failure(it)
    })
}


/**
 * An absent or unknown category falls back to customer_service, and a missing amount becomes NaN.
 */
@Throws(JSONException::class)
private fun parsePaymentEvent(json: JSONObject, dateUtils: DateUtils): PaymentEvent {
    val paymentEvent = PaymentEvent()
    paymentEvent.title = json.optString("title")
    paymentEvent.description = json.optString("description")
    paymentEvent.info = json.optString("info")
    try {
        paymentEvent.category = PaymentEvent.PaymentCategory.valueOf(json.optString("category", "customer_service"))
    } catch (e: IllegalArgumentException) {
        paymentEvent.category = PaymentEvent.PaymentCategory.customer_service
    }

    // The date is optional. When present, a null from parseApi is turned into a JSONException, so
    // one bad date fails the whole getMoneyPot call. A readable date is moved to the start of its
    // day by startOfDay before its time is stored.
    if (json.has("date")) {
        paymentEvent.date = dateUtils.startOfDay(dateUtils.parseApi(json.getString("date"))
                ?: throw JSONException("Unreadable date"))
                .time
    }
    paymentEvent.amount = json.optDouble("amount")
    paymentEvent.currency = json.optString("currency", "EUR")
    // The amount is shown unless the body explicitly sets display_amount to false.
    paymentEvent.displayAmount = json.optBoolean("display_amount", true)
    paymentEvent.matchUuid = json.optString("match_uuid")

    return paymentEvent
}
