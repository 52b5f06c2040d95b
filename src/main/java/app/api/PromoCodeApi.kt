/*
 * Lists and redeems promo codes through ApiClient extensions. getPromoCodes parses a JSON array
 * entry by entry with parsePromoCode, which uses the client's dateUtils to read dates.
 * addPromoCode reads back only the category of the code just added, and maps 400 and 409 to
 * dedicated exceptions. An unrecognised category falls back to other instead of failing, in both
 * the list and the add path.
 */
package app.api

import analytics.ConnectionManager
import android.os.Bundle
import app.date.DateUtils
import app.date.Logger
import com.google.firebase.Firebase
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.PromoCodeConflictException
import fr.belsavel.belsavel.app.exceptions.PromoCodeInvalidException
import model.PromoCode
import crash.CrashReporter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

//_________________________________________________________________________________________________
fun ApiClient.getPromoCodes(): Result<List<PromoCode>> {
    val result = request(
        "/promo_codes/",
        ConnectionManager.HttpMethod.GET,
        null,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        if (response.code == 200) {
            val promoCodeList = ArrayList<PromoCode>()
            try {
                val jsonPromoCodes = JSONArray(response.body)

                val promoCodeCount = jsonPromoCodes.length()
                // A JSONException from any entry aborts the loop, and the whole call returns
                // ApiException rather than a partial list.
                for (i in 0 until promoCodeCount) {
                    val jsonPromoCode = jsonPromoCodes.getJSONObject(i)
                    promoCodeList.add(parsePromoCode(jsonPromoCode, dateUtils))
                }
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "getPromoCodes", e)
                CrashReporter.from(Firebase).recordException(e)
                return Result.failure(ApiException())
            }

            Result.success(promoCodeList)
        } else {
            Result.failure(ApiException())
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

private fun parsePromoCode(jsonPromoCode: JSONObject, dateUtils: DateUtils): PromoCode {
    val promoCode = PromoCode()
    // date, code and used are read with required getters, so a missing one throws JSONException to
    // the listing loop.
    promoCode.date = dateUtils.parseApi(jsonPromoCode.getString("date"))
    promoCode.code = jsonPromoCode.getString("code")

    try {
        val category = jsonPromoCode.optString("category", "other")
        // An unknown category string makes valueOf throw; the catch below turns that into other
        // instead of failing the entry.
        promoCode.category = PromoCode.Category.valueOf(category)
    } catch (e: IllegalArgumentException) {
        promoCode.category = PromoCode.Category.other
    }

    promoCode.used = jsonPromoCode.getBoolean("used")
    // optString gives an empty string when detail is absent.
    promoCode.detail = jsonPromoCode.optString("detail")

    return promoCode
}

//_________________________________________________________________________________________________
fun ApiClient.addPromoCode(params: Bundle): Result<PromoCode.Category> {
    val result = request(
        "/promo_codes/",
        ConnectionManager.HttpMethod.POST,
        params,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        when (response.code) {
            201 -> {
                try {
                    val jsonPromoCode = JSONObject(response.body)
                    try {
                        val category = jsonPromoCode.optString("category", "other")
                        // Uses the same fallback as parsePromoCode: a category that is not an enum
                        // constant becomes other.
                        Result.success(PromoCode.Category.valueOf(category))
                    } catch (e: IllegalArgumentException) {
                        Result.success(PromoCode.Category.other)
                    }
                } catch (e: JSONException) {
                    Logger.logException("Belsavel", "getPromoCodes", e)
                    CrashReporter.from(Firebase).recordException(e)
                    Result.failure(ApiException())
                }
            }
            400 -> {
                // A 400 is read as a rejected code and 409 as a conflicting one; neither response
                // body is parsed.
                Result.failure(PromoCodeInvalidException())
            }
            409 -> {
                Result.failure(PromoCodeConflictException())
            }
            else -> {
                Result.failure(ApiException())
            }
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}
