/*
 * Sends the partner requests through apiManager.request and turns the raw responses into results.
 * The two contact forms are POSTs that give true only on 200 or 201. The two list reads share
 * fetchList, which does a GET, requires 200 and hands the body, parsed as a JSON array, to a
 * parser for that endpoint.
 */
package app.data

import android.os.Bundle
import analytics.ConnectionManager.HttpMethod
import app.api.ApiManager
import app.model.CompanyListItem
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.TransitBean
import model.TransitLinesBean
import org.json.JSONArray
import org.json.JSONException

/**
 * The partner endpoints under /partners/{partner_uuid}/. The partner id travels in the params
 * under partner_uuid and goes into the path; the other params are sent as they are. Calls run on
 * Dispatchers.IO.
 */
class PartnerRepositoryImpl(
    private val apiManager: ApiManager
) : PartnerRepository {

    override suspend fun contactCompanyManager(params: Bundle): Result<Boolean> = withContext(Dispatchers.IO) {
        // The copy drops partner_uuid, which already sits in the path, so the body holds only the
        // form fields and the caller's bundle stays unchanged.
        val body = Bundle(params).apply { remove("partner_uuid") }
        apiManager.request(path(params, "contact_manager"), HttpMethod.POST, body)
            .mapCatching { if (it.code == 200 || it.code == 201) true else throw ApiException() }
    }

    /**
     * Each element names a TransitType constant under type; an unknown name makes valueOf throw
     * IllegalArgumentException, which fetchList turns into a failure. An element without lines
     * gets an empty list.
     */
    override suspend fun transitLines(params: Bundle): Result<ArrayList<TransitLinesBean>> =
        fetchList(params, "transit_lines") { array ->
            ArrayList((0 until array.length()).map { index ->
                val json = array.getJSONObject(index)
                val lines = json.optJSONArray("lines") ?: JSONArray()
                TransitLinesBean(
                    TransitBean.TransitType.valueOf(json.getString("type")),
                    (0 until lines.length()).map { lines.getString(it) }
                )
            })
        }

    override suspend fun stops(params: Bundle): Result<ArrayList<CompanyListItem>> =
        fetchList(params, "stops") { array ->
            ArrayList((0 until array.length()).map { index ->
                val json = array.getJSONObject(index)
                // A missing or empty title or description becomes null, since optString returns an
                // empty string for an absent key. Only transit_pass rows get an icon; the others
                // get 0.
                val type = CompanyListItem.ItemType.valueOf(json.getString("type"))
                CompanyListItem(
                    type,
                    json.optString("title").takeIf { it.isNotEmpty() },
                    json.optString("description").takeIf { it.isNotEmpty() },
                    if (type == CompanyListItem.ItemType.transit_pass) R.drawable.ic_bus else 0
                )
            })
        }

    private suspend fun <T> fetchList(params: Bundle, name: String, parse: (JSONArray) -> T): Result<T> =
        withContext(Dispatchers.IO) {
            // A failed request is returned as it is, before any status check.
            val response = apiManager.request(path(params, name), HttpMethod.GET)
                .getOrElse { return@withContext Result.failure(it) }
            // Only 200 counts: a 201 or a 404 fails without the body being read.
            if (response.code != 200) return@withContext Result.failure(ApiException())
            try {
                Result.success(parse(JSONArray(response.body)))
            } catch (e: JSONException) {
                // Parse errors keep their message. Other exceptions thrown by parse are not caught
                // here.
                Result.failure(ApiException(e.message))
            } catch (e: IllegalArgumentException) {
                Result.failure(ApiException(e.message))
            }
        }

    /**
     * For partner_uuid p1 and name stops this gives /partners/p1/stops/.
     */
    private fun path(params: Bundle, name: String) = "/partners/${params.getString("partner_uuid")}/$name/"

    override suspend fun contactCompany(params: Bundle): Result<Boolean> = withContext(Dispatchers.IO) {
        // The params go out whole, and the path has no partner id.
        apiManager.request("/contact_company/", HttpMethod.POST, params)
            .mapCatching { if (it.code == 200 || it.code == 201) true else throw ApiException() }
    }
}
