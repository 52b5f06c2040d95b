/*
 * Fetches the marketing survey list and hands the raw body to MarketingSurvey.SurveyParser. A
 * JSONException from parsing is logged and sent to Crashlytics before becoming an ApiException.
 */
package app.api

import app.model.MarketingSurvey
import app.date.Logger
import analytics.ConnectionManager.HttpMethod.GET
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.NoMarketingSurveyException
import java.net.HttpURLConnection
import org.json.JSONException

fun ApiClient.getMarketingSurvey(): Result<List<MarketingSurvey>> {
  val apiResponse = request(
    graphPath = "/marketing_survey/",
    method = GET,
  ).getOrElse { return Result.failure(it) }
  return when {
    apiResponse.statusCode == HttpURLConnection.HTTP_OK -> {
      try {
        Result.success(MarketingSurvey.SurveyParser.parse(apiResponse.body))
      } catch (e: JSONException) {
        Logger.logException("CarpoolApp", "getMarketingSurvey", e)
        Firebase.crashlytics.recordException(e)
        Result.failure(ApiException())
      }
    }
    // 204 means there is no survey to show. It gets its own exception so callers can tell that
    // case apart from a real error.
    apiResponse.statusCode == HttpURLConnection.HTTP_NO_CONTENT -> Result.failure(NoMarketingSurveyException())
    else -> Result.failure(ApiException())
  }
}
