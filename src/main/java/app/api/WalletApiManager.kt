/*
 * Wraps the wallet and payment endpoints as ApiClient extension functions. Each one sends a single
 * request and turns the HTTP response into a Kotlin Result. A transport failure is passed through
 * unchanged. A 200 body is parsed by one of the JSON helpers at the bottom, and a JSONException
 * during parsing is logged, sent to the crash reporter and mapped to ApiException. Some calls map
 * 400 to BadRequestException or read an error code from the body, and every other status falls
 * through to a generic ApiException on the last line.
 */
package app.api

import analytics.ConnectionManager
import android.os.Bundle
import app.date.DateUtils
import app.date.Logger
import com.google.firebase.Firebase
import crash.CrashReporter
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import fr.belsavel.belsavel.app.exceptions.BirthdayNotSpecifiedException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import wallet.Currency
import wallet.PaymentAmount
import wallet.PaymentProvider
import wallet.WalletTransaction

fun ApiClient.getWalletPaymentOptions(): Result<Currency> {
    // Result.onFailure is inline, so the return inside it leaves the whole function with the
    // original failure. onSuccess runs only when the request itself succeeded.
    request(
        "/wallet_payment_options/",
        ConnectionManager.HttpMethod.GET,
        force = true,
    ).onFailure { return Result.failure(it) }.onSuccess {
        if (it.code == 200) {
            return try {
                val jsonResponse = JSONObject(it.body)
                Result.success(parseWalletPaymentOptions(jsonResponse))
            } catch (e: JSONException) {
                Logger.logException("Ridelane", "getWalletPaymentOptions", e)
                CrashReporter.getInstance(Firebase).recordException(e)
                Result.failure(ApiException())
            }
        }
    }
    // Reached for any successful request whose status is not 200, such as 404 or 500.
    return Result.failure(ApiException())
}

fun ApiClient.getWalletBalance(): Result<PaymentAmount> {
    request(
        "/wallet_balance/",
        ConnectionManager.HttpMethod.GET,
        force = true,
    ).onFailure { return Result.failure(it) }.onSuccess {
        if (it.code == 200) {
            return try {
                val jsonResponse = JSONObject(it.body)
                // parseWalletBalance throws JSONException when "amount" is missing or not an int,
                // or "currency" is missing, and the catch below handles it.
                Result.success(parseWalletBalance(jsonResponse))
            } catch (e: JSONException) {
                Logger.logException("Ridelane", "getWalletBalance", e)
                CrashReporter.getInstance(Firebase).recordException(e)
                Result.failure(ApiException())
            }
        }
    }
    return Result.failure(ApiException())
}

/**
 * This is a POST with the caller's params. It reuses parseWalletBalance, so a 200 body must have
 * the same amount and currency shape as the balance endpoint.
 */
fun ApiClient.checkWalletTransaction(params: Bundle): Result<PaymentAmount> {
    request(
        "/wallet_check_transaction/",
        ConnectionManager.HttpMethod.POST,
        params,
        force = true,
    ).onFailure { return Result.failure(it) }.onSuccess {
        if (it.code == 200) {
            return try {
                val jsonResponse = JSONObject(it.body)
                Result.success(parseWalletBalance(jsonResponse))
            } catch (e: JSONException) {
                Logger.logException("Ridelane", "checkTransaction", e)
                CrashReporter.getInstance(Firebase).recordException(e)
                Result.failure(ApiException())
            }
        } else if (it.code == 400) {
            return Result.failure(BadRequestException())
        }
    }
    return Result.failure(ApiException())
}

fun ApiClient.getWalletTransactionsHistory(): Result<List<WalletTransaction>> {
    request(
        "/wallet_transactions_history/",
        ConnectionManager.HttpMethod.GET,
        force = true,
    ).onFailure { return Result.failure(it) }.onSuccess {
        if (it.code == 200) {
            return try {
                // Unlike the other calls, this body must be a top-level JSON array. An object body
                // throws JSONException here.
                val jsonArrayResponse = JSONArray(it.body)
                Result.success(parseWalletTransactionsHistory(jsonArrayResponse, dateUtils))
            } catch (e: JSONException) {
                Logger.logException("Ridelane", "getWalletTransactionsHistory", e)
                CrashReporter.getInstance(Firebase).recordException(e)
                Result.failure(ApiException())
            }
        }
    }
    return Result.failure(ApiException())
}

/**
 * Only the status code matters here and the body is never read. transactionId is inserted into the
 * path exactly as given.
 */
fun ApiClient.checkMangoTransaction(transactionId: String): Result<Unit> {
    request(
        "/mango_transaction/$transactionId/",
        ConnectionManager.HttpMethod.GET,
        force = true,
    ).onFailure { return Result.failure(it) }.onSuccess {
        if (it.code == 200) {
            return Result.success(Unit)
        } else if (it.code == 400) {
            return Result.failure(BadRequestException())
        }
    }
    return Result.failure(ApiException())
}

fun ApiClient.getPaymentWebUrl(params: Bundle): Result<String> {
    request(
        "/mango_web_payment/",
        ConnectionManager.HttpMethod.POST,
        params,
        force = true,
    ).onFailure { return Result.failure(it) }.onSuccess {
        if (it.code == 200) {
            return try {
                val jsonObjectResponse = JSONObject(it.body)
                Result.success(jsonObjectResponse.getString("redirect_url"))
            } catch (e: JSONException) {
                Logger.logException("Ridelane", "getPaymentWebUrl", e)
                CrashReporter.getInstance(Firebase).recordException(e)
                Result.failure(ApiException())
            }
        } else if (it.code == 400) {
            // Returns only when the 400 body has a non-null "error". For example,
            // {"error":{"code":45}} gives BirthdayNotSpecifiedException and {"error":{"code":7}}
            // gives ApiException. A body without "error" falls through to the final ApiException.
            // An "error" that is not an object makes getJSONObject throw, which is caught below.
            try {
                val jsonObjectResponse = JSONObject(it.body)
                if (!jsonObjectResponse.isNull("error")) {
                    // Error code 45 means the user's birthday is missing
                    return if (jsonObjectResponse.getJSONObject("error").getInt("code") == 45) {
                        Result.failure(BirthdayNotSpecifiedException())
                    } else {
                        Result.failure(ApiException())
                    }
                }
            } catch (e: JSONException) {
                Logger.logException("Ridelane", "getPaymentWebUrl", e)
                CrashReporter.getInstance(Firebase).recordException(e)
                return Result.failure(ApiException())
            }
        }
    }
    return Result.failure(ApiException())
}

/**
 * This is public and shared by getWalletBalance and checkWalletTransaction. It throws
 * JSONException instead of returning a partial amount.
 */
fun parseWalletBalance(jsonResponse: JSONObject): PaymentAmount {
    return PaymentAmount(
        jsonResponse.getInt("amount"),
        jsonResponse.getString("currency"),
    )
}

private fun parseWalletPaymentOptions(json: JSONObject): Currency {
    val jsonArrayOptions = json.getJSONArray("amounts")
    val amountBeans = mutableListOf<Int>()
    // A non-int element in "amounts" throws JSONException out of this function and fails the whole
    // call, unlike provider entries, which are skipped one by one.
    for (i in 0 until jsonArrayOptions.length()) {
        amountBeans.add(jsonArrayOptions.getInt(i))
    }
    val currency = json.getString("currency")
    val paymentOptionsJson = json.getJSONArray("payment_providers")
    val paymentOptions = mutableListOf<PaymentProvider>()
    for (j in 0 until paymentOptionsJson.length()) {
        // A provider name with no matching PaymentProvider constant makes valueOf throw
        // IllegalArgumentException. That entry, or a non-string one, is logged and skipped, so the
        // returned list can be shorter than the JSON array, or empty.
        try {
            val beanString = paymentOptionsJson.getString(j)
            paymentOptions.add(PaymentProvider.valueOf(beanString))
        } catch (e: IllegalArgumentException) {
            Logger.logError("Ridelane", "WalletApiManager.parseWalletPaymentOptionBean $e")
        } catch (e: JSONException) {
            Logger.logError("Ridelane", "WalletApiManager.parseWalletPaymentOptionBean $e")
        }
    }
    return Currency(amountBeans, currency, paymentOptions)
}

fun parseWalletTransactionsHistory(responseJSONArray: JSONArray, dateUtils: DateUtils): List<WalletTransaction> {
    val walletTransactionsHistory = mutableListOf<WalletTransaction>()
    for (i in 0 until responseJSONArray.length()) {
        // Any failure in one entry is logged and only that entry is dropped. Such failures include
        // a non-object element, a missing field or an unknown provider name. Surviving entries
        // keep their input order, and an empty array yields an empty list.
        try {
            val walletTransactionHistoryEventObject = responseJSONArray.getJSONObject(i)
            val date = dateUtils.parseApi(walletTransactionHistoryEventObject.getString("date"))
            // An entry whose date string parseApi returns null for is dropped without any log,
            // unlike the exception cases below.
            if (date != null) {
                walletTransactionsHistory.add(
                    WalletTransaction(
                        date,
                        PaymentProvider.valueOf(walletTransactionHistoryEventObject.getString("payment_provider")),
                        walletTransactionHistoryEventObject.getInt("amount"),
                        walletTransactionHistoryEventObject.getString("currency"),
                    ),
                )
            }
        } catch (e: IllegalArgumentException) {
            Logger.logError("Ridelane", "WalletApiManager.parseWalletTransactionHistoryEventsBean $e")
        } catch (e: JSONException) {
            Logger.logError("Ridelane", "WalletApiManager.parseWalletTransactionHistoryEventsBean $e")
        }
    }
    return walletTransactionsHistory
}
