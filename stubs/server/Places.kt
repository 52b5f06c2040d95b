package server

import org.json.JSONArray
import org.json.JSONObject
import java.text.Normalizer
import java.util.UUID
import kotlin.math.roundToInt
import server.ApiServer.Account
import server.ApiServer.Answer
import server.ApiServer.Call

/**
 * The address search and the price of a ride, on the API stand-in. The search matches the typed
 * words (case and accents aside) in a small list of addresses, nearest to the search's point first,
 * and answers each with the place details the app reads (no place id: nothing more to fetch). The
 * price of a carpool comes from the distance between its pickup and its drop-off.
 */
class Places(private val server: ApiServer) {

    /** The addresses the search knows: {street, postal_code, city, country, latitude, longitude}. */
    val addresses = mutableListOf(
        address("12 rue des Lilas", "75011", "Paris", 48.8589, 2.3801),
        address("3 avenue des Tilleuls", "75015", "Paris", 48.8412, 2.2920),
        address("8 place de la Gare", "75010", "Paris", 48.8766, 2.3590),
        address("25 rue du Moulin", "92400", "Valmont", 48.8920, 2.2380),
        address("40 boulevard des Acacias", "94300", "Bellerive", 48.8470, 2.4390),
        address("5 chemin des Vignes", "78000", "Clairefont", 48.8049, 2.1204),
        address("2 allée des Peupliers", "91300", "Saint-Aubin", 48.7300, 2.2770),
    )

    fun route(call: Call, account: Account): Answer? = when {
        call.path == "/address_predictions/" && call.method == "GET" ->
            Answer(200, JSONObject().put("predictions", JSONArray(predictions(call.form))))
        call.path == "/pricing/estimation/" && call.method == "POST" -> estimate(JSONObject(call.body), account)
        else -> null
    }

    /** The addresses whose description holds every word of [form]'s address, nearest to its point first. */
    private fun predictions(form: Map<String, String>): List<JSONObject> {
        val words = plain(form["address"] ?: "").split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        val point = JSONObject().put("latitude", form["latitude"]?.toDoubleOrNull() ?: 0.0)
            .put("longitude", form["longitude"]?.toDoubleOrNull() ?: 0.0)
        return addresses.filter { address -> plain(address.getString("description")).let { text -> words.all { it in text } } }
            .sortedBy { server.ticketChecking.distance(point, it) }.take(MAX_PREDICTIONS)
    }

    /** A price for the carpool between the pickup and the drop-off; none (204) without both. */
    private fun estimate(json: JSONObject, account: Account): Answer {
        val pickup = json.optJSONObject("pickup") ?: return Answer(204)
        val dropoff = json.optJSONObject("dropoff") ?: return Answer(204)
        val km = server.ticketChecking.distance(pickup, dropoff) / 1000
        return Answer(200, JSONObject().put("price", maxOf(MIN_PRICE, (km * PRICE_PER_KM).roundToInt()))
            .put("currency", account.me.optString("currency", "EUR")))
    }

    /**
     * An address the app sends in place of one of the user's places (an address the search found)
     * is kept as a place of the user, named after it; its id is returned.
     */
    fun placeOf(account: Account, address: JSONObject): String {
        val id = UUID.randomUUID().toString()
        account.pois[id] = JSONObject(address.toString()).put("poi_uuid", id)
            .put("name", address.optString("description", address.optString("street")))
        return id
    }

    private fun plain(text: String) =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()

    private companion object {
        const val MAX_PREDICTIONS = 5
        const val PRICE_PER_KM = 0.1
        const val MIN_PRICE = 1

        fun address(street: String, postalCode: String, city: String, latitude: Double, longitude: Double) = JSONObject()
            .put("description", "$street, $postalCode $city").put("street", street).put("postal_code", postalCode)
            .put("city", city).put("country", "France").put("latitude", latitude).put("longitude", longitude)
    }
}
