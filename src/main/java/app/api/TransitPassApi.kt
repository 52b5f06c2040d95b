/*
 * Fetches the list of transit pass resources, parses each entry, and preloads its large picture
 * through the client's imageManager before adding it. Parsing is strict. An unknown auth_method is
 * turned into a JSONException so that, like any other parse error, it drops the entire list and
 * returns ApiException.
 */
package app.api

import analytics.ConnectionManager
import app.date.Logger
import com.google.firebase.Firebase
import crash.CrashReporter
import fr.belsavel.belsavel.app.exceptions.ApiException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import transitpass.TransitPassResource

fun ApiClient.getTransitPassResources(): Result<List<TransitPassResource>> {
    val response = request("/transit_pass_resources/", ConnectionManager.HttpMethod.GET, null, null, null, null, true)
    return response.getOrNull()?.let { result ->
        if (result.statusCode == 200) {
            mutableListOf<TransitPassResource>().apply {
                try {
                    val jsonArray = JSONArray(result.body)
                    val jsonItemCount = jsonArray.length()
                    for (i in 0..<jsonItemCount) {
                        // Preloading happens per item during the loop, so items parsed before a
                        // later failure have already had their pictures requested.
                        add(this@getTransitPassResources.cacheTransitPassResource(parseTransitPassResource(jsonArray.getJSONObject(i))))
                    }
                } catch (ex: JSONException) {
                    Logger.error("RideApp", "getTransitPassResources", ex)

                    CrashReporter.getInstance(Firebase).recordException(ex)

                    return Result.failure(ApiException())
                }
            }.let { Result.success(it) }
        } else {
            Result.failure(ApiException())
        }
    } ?: Result.failure(response.exceptionOrNull() ?: ApiException())
}

@Throws(JSONException::class)
private fun parseTransitPassResource(json: JSONObject): TransitPassResource {
    return TransitPassResource().apply {
        uuid = json.getString("uuid")
        name = json.getString("name")
        pictureLargeUrl = json.optString("picture_large_url")
        tileColor = json.optString("tile_color")

        // A missing auth_method defaults to form; valueOf needs an exact, case-sensitive match
        // with an AuthMethod constant name.
        val authMethodStr = json.optString("auth_method", "form")
        authMethod = try {
            TransitPassResource.AuthMethod.valueOf(authMethodStr)
        } catch (ex: IllegalArgumentException) {
            throw JSONException("Unknown auth_method: $authMethodStr")
        }

        // Webview resources get an empty field list plus their URLs; every other method must
        // supply required_fields, or getJSONArray throws.
        if (authMethod == TransitPassResource.AuthMethod.webview) {
            requiredFields = mutableListOf()
            webviewUrl = json.optString("webview_url")
            webviewRedirectUri = json.optString("webview_redirect_uri")
        } else {
            // The array is handed over as its JSON text for TransitPassResource to parse.
            requiredFields = TransitPassResource.parseRequiredFields(json.getJSONArray("required_fields").toString())
        }

        hasFreePricingOffer = json.optBoolean("has_free_pricing_offer")
        isConnexionAuto = json.optBoolean("is_connexion_auto")
    }
}

fun ApiClient.cacheTransitPassResource(
    transitPassResourceBean: TransitPassResource
): TransitPassResource {
    // Returns the same instance so the call can sit inline inside add.
    imageManager.preload(transitPassResourceBean.pictureLargeUrl)

    return transitPassResourceBean
}
