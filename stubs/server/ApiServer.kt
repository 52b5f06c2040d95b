// Stand-in for the Belsavel API server, which can't be had here: a local HTTP server on 127.0.0.1
// that keeps accounts, sessions, rides, matches, places, regular rides, wallets and billing
// addresses in memory and serves the endpoints that app/api/*.kt calls, with the JSON keys that the
// app reads. It only ever listens on the loopback address.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class ApiServer(port: Int = 0) {

    class Account(
        val id: String,
        val email: String,
        var password: String,
        val me: JSONObject,
        var suspended: Boolean = false,
        var failedLogins: Int = 0,
    ) {
        val rides = LinkedHashMap<String, JSONObject>()
        val matches = LinkedHashMap<String, JSONObject>()
        val pois = LinkedHashMap<String, JSONObject>()
        val regularRides = LinkedHashMap<String, JSONObject>()
        val transactions = JSONArray()
        var balance = 0
        var billingAddress: JSONObject? = null
    }

    private class Call(val method: String, val path: String, val form: Map<String, String>, val body: String, val account: Account?)

    private class Answer(val code: Int, val body: Any? = null)

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val accounts = LinkedHashMap<String, Account>()
    private val sessions = HashMap<String, Account>()
    private val signups = HashMap<String, JSONObject>()

    /** While set, every endpoint answers 503, as the real server does during maintenance. */
    @Volatile
    var maintenance = false

    val remoteConfig = JSONObject()
        .put("detected_country", "FR").put("has_vehicle_air_quality_feature", true)
        .put("has_transit_pass_feature", true).put("has_proof_generator_feature", true)
        .put("customer_care_user_id", "customer-care").put("customer_care_user_name", "Customer care")
        .put("customer_care_email", "care@localhost").put("customer_compliance_email", "compliance@localhost")
        .put("default_map_center_lat", 48.8566).put("default_map_center_lng", 2.3522)
        .put("sponsorship_reward", 10).put("address_sample", "1 rue de Rivoli, Paris")
        .put("pickup_edit_area_radius", 500).put("minimum_user_age", 18)
        .put("kyc_acceptable_documents", JSONArray().put("identity_card").put("passport"))
        .put("has_kyc_feature", true).put("has_strict_kyc_policy", false)
        .put("default_regular_departure_hour", 8).put("default_regular_return_hour", 18)
        .put("is_user_gender_diverse_enabled", true).put("has_french_driver_bonus_feature", true)
        .put("has_challenges_feature", true).put("faq_url", "http://127.0.0.1/faq/")
        .put("has_co2_equivalent_feature", true).put("seat_count_max", 4)
        .put("eula_url", "http://127.0.0.1/eula/").put("data_policy_url", "http://127.0.0.1/data_policy/")
        .put("min_carpool_distance", 1000).put("max_carpool_distance", 150000)
        .put("datadog_session_sample_rate", 0)

    init {
        http.createContext("/") { exchange -> exchange.use { serve(it) } }
    }

    val url get() = "http://127.0.0.1:${http.address.port}"

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    /** Opens an account, as the sign-up would, and returns it. */
    fun addAccount(email: String, password: String, firstName: String, lastName: String, phone: String): Account {
        val id = UUID.randomUUID().toString()
        val me = JSONObject().put("user_uuid", id).put("first_name", firstName).put("last_name", lastName)
            .put("email", email).put("phone", phone).put("gender", "unknown").put("age", 30)
            .put("birth_date", "1994-01-01").put("registration_date", apiDate(Date()))
            .put("credit_card_registered", false).put("currency", "EUR")
            .put("token_providers_connected", JSONArray()).put("show_token_providers", JSONArray())
            .put("email_verified", true).put("phone_verified", true)
        return Account(id, email, password, me).also { accounts[id] = it }
    }

    fun accountByEmail(email: String) = accounts.values.firstOrNull { it.email.equals(email, true) }

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val form = parseForm(uri.rawQuery) + if (contentType.startsWith("application/x-www-form-urlencoded")) parseForm(body) else emptyMap()
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Token ")
        val call = Call(exchange.requestMethod, uri.path, form, body, token?.let { sessions[it] })
        val answer = if (maintenance) Answer(503) else route(call)
        val bytes = answer.body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun route(call: Call): Answer {
        val p = call.path
        val m = call.method
        when {
            p == "/ping/" && m == "GET" -> return Answer(200, JSONObject())
            p == "/auth/login/" && m == "POST" -> return login(call)
            p == "/auth/signup/" && m == "POST" -> return signup(call)
            p == "/auth/signup-phone/" && m == "POST" -> return signupPhone(call)
            p == "/remote_config/" && m == "GET" -> return Answer(200, remoteConfig)
        }
        val account = call.account ?: return Answer(401, JSONObject().put("detail", "Invalid token."))
        val id = Regex("^/[a-z_]+/([^/]+)/").find(p)?.groupValues?.get(1)
        return when {
            p == "/users/me/" && m == "GET" -> Answer(200, account.me)
            p.startsWith("/users/") && m == "PATCH" -> if (id == account.id || id == "me") {
                // Profile fields are stored under the keys the app sends; ending a pause drops its dates.
                call.form.forEach { (key, value) -> account.me.put(key, value) }
                if (call.form["pref_pause"] == "false") {
                    account.me.remove("pref_pause_start")
                    account.me.remove("pref_pause_end")
                }
                Answer(200, account.me)
            } else Answer(403)
            p == "/disconnect/" && m == "GET" -> {
                sessions.values.removeAll { it === account }
                Answer(201)
            }
            p == "/users/me/billing-address/" && m == "GET" ->
                account.billingAddress?.let { Answer(200, it) } ?: Answer(204)
            p == "/users/me/billing-address/" && m == "POST" -> {
                account.billingAddress = JSONObject().put("street", call.form["street"])
                    .put("postal_code", call.form["postal_code"]).put("city", call.form["city"])
                Answer(200, JSONObject())
            }
            p.matches(Regex("^/users/[^/]+/$")) && m == "PATCH" && id == account.id -> {
                call.form.forEach { (key, value) -> if (key != "recaptcha") account.me.put(key, value) }
                Answer(200, account.me)
            }
            p.matches(Regex("^/users/[^/]+/$")) && m == "GET" ->
                accounts[id]?.let { Answer(200, publicUser(it)) } ?: Answer(404)
            p == "/user_sync/" && m == "GET" -> Answer(200, sync(account))
            p == "/rides/" && m == "GET" ->
                Answer(200, JSONArray(account.rides.values.filter { it.optString("state") != "not_displayed" }))
            p == "/rides/" && m == "POST" -> postRide(account, JSONObject(call.body))
            p.startsWith("/rides/") && m == "GET" -> account.rides[id]?.let { Answer(200, it) } ?: Answer(404)
            p.startsWith("/rides/") && m == "PATCH" -> account.rides[id]?.let { ride ->
                JSONObject(call.body).let { patch -> patch.keys().forEach { ride.put(it, patch.get(it)) } }
                Answer(200, ride)
            } ?: Answer(404)
            p == "/matches/" && m == "GET" -> Answer(200, JSONArray(account.matches.values))
            p.matches(Regex("^/matches/[^/]+/[a-z_]+/$")) && m == "POST" ->
                account.matches[id]?.let { Answer(200, JSONArray().put(matchAction(it, p.split("/")[3]))) } ?: Answer(404)
            p.startsWith("/matches/") && m == "GET" -> account.matches[id]?.let { Answer(200, it) } ?: Answer(404)
            p.matches(Regex("^/users/[^/]+/rating/$")) && m == "POST" ->
                if (call.form["rating"]?.toIntOrNull() in 1..5) Answer(201) else Answer(400)
            p == "/skip_rating/" && m == "POST" -> Answer(200)
            p == "/user_blacklist/" && m == "POST" -> {
                // The blacklisted user's matches are gone for the account.
                account.matches.values.removeAll { it.optString("match_with_uuid") == call.form["user_uuid"] }
                Answer(201)
            }
            p == "/poi/" && m == "GET" -> Answer(200, JSONArray(account.pois.values))
            p == "/poi/" && m == "POST" -> {
                val poi = JSONObject().put("poi_uuid", UUID.randomUUID().toString())
                putPoiFields(poi, call.form)
                account.pois[poi.getString("poi_uuid")] = poi
                Answer(201, poi)
            }
            p.startsWith("/poi/") && m == "GET" -> account.pois[id]?.let { Answer(200, it) } ?: Answer(404)
            p.startsWith("/poi/") && m == "PATCH" ->
                account.pois[id]?.let { Answer(200, putPoiFields(it, call.form)) } ?: Answer(404)
            p.startsWith("/poi/") && m == "DELETE" -> account.pois.remove(id)?.let { Answer(204) } ?: Answer(404)
            p == "/regular_rides/" && m == "GET" -> Answer(200, JSONArray(account.regularRides.values))
            p == "/regular_rides/" && m == "POST" -> {
                val ride = JSONObject(call.body).put("regular_ride_uuid", UUID.randomUUID().toString())
                account.regularRides[ride.getString("regular_ride_uuid")] = ride
                Answer(201, ride)
            }
            p.startsWith("/regular_rides/") && m == "PATCH" -> account.regularRides[id]?.let { ride ->
                JSONObject(call.body).let { patch -> patch.keys().forEach { ride.put(it, patch.get(it)) } }
                Answer(200, ride)
            } ?: Answer(404)
            p == "/wallet_balance/" && m == "GET" ->
                Answer(200, JSONObject().put("amount", account.balance).put("currency", "EUR"))
            p == "/wallet_transactions_history/" && m == "GET" -> Answer(200, account.transactions)
            else -> Answer(404, JSONObject().put("detail", "Not found."))
        }
    }

    /**
     * Applies a match action: seen marks it; ask turns an opportunity into a request to the other
     * user, and accepts a request made to the user (then validated); start and stop run the trip.
     */
    private fun matchAction(match: JSONObject, action: String): JSONObject {
        val otherRole = match.optString("match_with")
        val state = match.optString("state")
        when (action) {
            "seen" -> match.put("seen", true)
            "ask" -> when (state) {
                "opportunity" -> match.put("state", "waiting_${otherRole}_approval")
                "waiting_driver_approval", "waiting_passenger_approval" ->
                    if (state != "waiting_${otherRole}_approval") match.put("state", "validated")
            }
            "start" -> match.put("state", "started")
            "stop" -> match.put("state", "stopped")
        }
        return match
    }

    private fun login(call: Call): Answer {
        val account = accountByEmail(call.form["email"] ?: "") ?: return Answer(401)
        if (account.suspended) return error(400, 33)
        if (account.failedLogins >= MAX_FAILED_LOGINS) return error(400, 34)
        if (account.password != call.form["password"]) {
            account.failedLogins++
            return Answer(401)
        }
        account.failedLogins = 0
        return Answer(201, JSONObject().put("otp_token", openSession(account)).put("phone_number", account.me.optString("phone")))
    }

    private fun signup(call: Call): Answer {
        val email = call.form["email"] ?: return error(400, 0)
        if (accountByEmail(email) != null) return Answer(409)
        val token = UUID.randomUUID().toString()
        signups[token] = JSONObject(call.form)
        return Answer(201, JSONObject().put("signup_token", token))
    }

    private fun signupPhone(call: Call): Answer {
        val form = signups.remove(call.form["signup_token"]) ?: return Answer(401)
        val account = addAccount(form.getString("email"), form.optString("password"), form.optString("first_name"),
            form.optString("last_name"), call.form["phone_number"] ?: "")
        return Answer(201, JSONObject().put("otp_token", openSession(account)))
    }

    private fun openSession(account: Account) = UUID.randomUUID().toString().also {
        sessions[it] = account
        account.me.put("token", it)
    }

    private fun postRide(account: Account, json: JSONObject): Answer {
        val time = json.optString("expected_departure_time")
        account.rides.values.firstOrNull { it.optString("expected_departure_time") == time && it.optString("state") != "not_displayed" }
            ?.let { return Answer(409, JSONObject().put("existing_ride_uuid", it.getString("ride_uuid"))) }
        val ride = JSONObject(json.toString()).put("ride_uuid", UUID.randomUUID().toString()).put("source", "user")
        ride.remove("ride_created_time")
        account.rides[ride.getString("ride_uuid")] = ride
        return Answer(201, ride)
    }

    private fun putPoiFields(poi: JSONObject, form: Map<String, String>): JSONObject {
        for (key in listOf("name", "kind", "description", "street", "postal_code", "city", "country")) {
            form[key]?.let { poi.put(key, it) }
        }
        form["latitude"]?.let { poi.put("latitude", it.toDouble()) }
        form["longitude"]?.let { poi.put("longitude", it.toDouble()) }
        return poi
    }

    private fun publicUser(account: Account) = JSONObject()
        .put("user_uuid", account.id).put("first_name", account.me.getString("first_name"))
        .put("last_name_initial", account.me.optString("last_name").take(1))
        .put("gender", account.me.optString("gender", "unknown"))

    private fun sync(account: Account) = JSONObject()
        .put("rides", JSONArray(account.rides.keys))
        .put("matches", JSONArray(account.matches.values.map {
            JSONObject().put("match_uuid", it.getString("match_uuid")).put("state", it.optString("state"))
        }))
        .put("user", account.me)
        .put("remote_config", remoteConfig)
        .put("wallet", JSONObject().put("amount", account.balance).put("currency", "EUR"))

    private fun error(status: Int, code: Int) = Answer(status, JSONObject().put("error", JSONObject().put("code", code)))

    private fun parseForm(text: String?): Map<String, String> =
        text?.split("&")?.filter { it.contains("=") }?.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        } ?: emptyMap()

    companion object {
        const val MAX_FAILED_LOGINS = 5

        fun apiDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date)

        /** Runs the server alone: `java -cp … server.ApiServerKt [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer(args.firstOrNull()?.toInt() ?: 8000).start()
            println("API stand-in listening on ${server.url}")
        }
    }
}
