package app.api

import analytics.ConnectionManager.HttpMethod
import android.os.Bundle
import fr.belsavel.belsavel.app.exceptions.ApiException

/** Reports about received push messages. */
object NotificationApi {

    /** Acknowledges a push message (form: tk, category, nid, match_received_time). */
    fun postNotificationAck(apiManager: ApiManager, params: Bundle): Result<Boolean> =
        post(apiManager, "/notification_ack/", params)

    /** Reports a push message received for another user than the signed-in one (form: user_uuid, fcm_token). */
    fun reportWrongRecipient(apiManager: ApiManager, params: Bundle): Result<Boolean> =
        post(apiManager, "/notification_wrong_recipient/", params)

    /** Registers the device's push token for the signed-in user (form: fcm_token). */
    fun registerToken(apiManager: ApiManager, params: Bundle): Result<Boolean> =
        post(apiManager, "/fcm_tokens/", params)

    private fun post(apiManager: ApiManager, path: String, params: Bundle): Result<Boolean> {
        val response = apiManager.request(path, HttpMethod.POST, params)
        val apiResponse = response.getOrElse { return Result.failure(it) }
        return if (apiResponse.code in listOf(200, 201, 204)) Result.success(true) else Result.failure(ApiException())
    }
}
