package app.api

import android.os.Bundle
import analytics.AnalyticsManager
import analytics.ConnectionManager
import analytics.ConnectionManager.HttpMethod
import analytics.ImageManager
import app.api.model.ApiResponse
import app.date.BundleUtils
import app.date.DateUtils
import app.date.Logger
import javax.inject.Provider
import app.log.LogLevel
import app.log.LogManager
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.MaintenanceException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import fr.belsavel.belsavel.app.exceptions.UnnamedException
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * The endpoint functions of this package are written as extensions of ApiClient: it is this manager.
 */
typealias ApiClient = ApiManager

/**
 * Manager to communicate with the API servers
 */
class ApiManager(
    val connectionManager: ConnectionManager,
    private val analyticsManager: Provider<AnalyticsManager>,
    val imageManager: ImageManager,
    val sessionStore: SessionStore,
    val settingsStore: SettingsStore,
    val dateUtils: DateUtils
) {

    /**
     * Sends an HTTP request through [ConnectionManager], logs unexpected response codes
     * and turns known error responses into exceptions
     */
    fun request(graphPath: String, method: HttpMethod, params: Bundle? = null, headers: Bundle? = null, bodyContent: String? = null, files: Array<File>? = null, force: Boolean = true): Result<ApiResponse> {
        val result = connectionManager.connect(graphPath, method, params, headers, bodyContent, files, force)
        result
            .onFailure {
                return Result.failure(it)
            }
            .onSuccess {
                if (it.code !in listOf(200, 201, 204)) {
                    val map = mapOf(
                        "method" to method,
                        "graphPath" to graphPath,
                        "params" to BundleUtils.toLogString(params),
                        "bodyContent" to bodyContent,
                        "responseCode" to it.code,
                        "responseBody" to it.body
                    )
                    LogManager.get().log("API response code ${it.code}", LogLevel.LOGGER, null, map)
                }

                when (it.code) {
                    400 -> {
                        // Check if it's a custom exception
                        try {
                            val json = JSONObject(it.body)

                            if (json.getJSONObject("error").getInt("code") == 35) {
                                // 35 Info
                                val infoTitle = json.optString("info_title")
                                val infoMessage = json.optString("info_message")

                                return Result.failure(UnnamedException(infoTitle, infoMessage))
                            }
                        } catch (e: JSONException) {
                            Logger.error("CarpoolApp", "ApiManager.makeRequest()", e)
                        }
                    }
                    401 -> return Result.failure(UnauthorizedException())
                    503 -> return Result.failure(MaintenanceException())
                    500, 502, 504 -> return Result.failure(ApiException())
                }
            }

        // Request success but no error
        return result
    }

    fun ping(params: Bundle?): Result<Boolean> {
        val result = request("/ping/", HttpMethod.GET, params, null, null, null, true)
        result.onSuccess {
            return if (it.code == 200) Result.success(true)
            else Result.failure(ApiException())
        }
        result.onFailure { return Result.failure(it) }

        // Unreachable
        throw IllegalStateException()
    }

    fun postComment(params: Bundle?): Result<Boolean> {
        val result = request("/comments/", HttpMethod.POST, params, null, null, null, true)
        result.onSuccess {
            return if (it.code == 201) Result.success(true)
            else Result.failure(ApiException())
        }
        result.onFailure { return Result.failure(it) }

        // Unreachable
        throw IllegalStateException()
    }

    fun sendCustomNotification(params: Bundle?): Result<Boolean> {
        val result = request("/custom_notification/", HttpMethod.POST, params, null, null, null, true)
        result.onSuccess {
            return if (it.code == 200) Result.success(true)
            else Result.failure(ApiException())
        }
        result.onFailure { return Result.failure(it) }

        // Unreachable
        throw IllegalStateException()
    }
}
