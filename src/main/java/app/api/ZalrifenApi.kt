/*
 * Updates and creates documents under the zalrifen documents endpoint. Unlike the other clients,
 * both methods discard request's transport exception and fail with a plain ApiException whenever
 * no response is available. Only status 200 counts as success.
 */
package app.api

import android.os.Bundle
import analytics.ConnectionManager
import app.date.Logger
import com.google.firebase.Firebase
import crash.CrashReporter
import fr.belsavel.belsavel.app.exceptions.ApiException
import org.json.JSONException
import org.json.JSONObject
import app.model.UniversignDocument

fun ApiClient.updateDocument(params: Bundle, documentId: String?): Result<Boolean> {
    // The response body is ignored; success always carries true.
    return request("/zalrifen/documents/$documentId/", ConnectionManager.HttpMethod.PATCH, params, null, null, null, true).getOrNull()?.let { result ->
        if (result.statusCode == 200) {
            return Result.success(true)
        } else {
            Result.failure(ApiException())
        }
    } ?: Result.failure(ApiException())
}

fun ApiClient.createDocument(params: Bundle?): Result<UniversignDocument> {
    return request("/zalrifen/documents/", ConnectionManager.HttpMethod.POST, params, null, null, null, true).getOrNull()?.let { result ->
        if (result.statusCode == 200) {
            try {
                JSONObject(result.body).let {
                    // valueOf throws IllegalArgumentException for an unrecognized kind, which is
                    // caught below just like a malformed body.
                    val kind = UniversignDocument.DocumentKind.valueOf(it.getString("kind"))
                    val action_url = it.getString("action_url")
                    val transaction_id = it.getString("transaction_id")
                    // This return exits createDocument directly with the built document.
                    return Result.success(UniversignDocument(kind, action_url, transaction_id))
                }
            } catch (ex: IllegalArgumentException) {
                Logger.error("RideApp", "retrieveDocument", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException())
            } catch (ex: JSONException) {
                Logger.error("RideApp", "retrieveDocument", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException())
            }
        } else {
            Result.failure(ApiException())
        }
    } ?: Result.failure(ApiException())
}
