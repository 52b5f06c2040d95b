// Stand-in for the Belsavel API server, which can't be had here: a local HTTP server on 127.0.0.1
// that keeps accounts, sessions, rides, matches, places, regular rides, wallets, billing
// addresses and the vehicle catalogue in memory and serves the endpoints that app/api/*.kt
// calls, with the JSON keys that the app reads. It only ever listens on the loopback address.
// Log in, sign-up, the security wall, the
// password reset and the outside providers' tokens are here, with the SSO providers' authorization
// pages (served here in place of the providers' own hosts); chat, partners, ratings, push tokens,
// favourite tracks and trip actions are in Community.kt. The SMS and e-mails the server would send
// (codes, reset links) go to its outbox, where a test reads them.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.SecureRandom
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
        /** The carpool invitations the user sent for their rides (with a new ride or later), by match_invite_uuid. */
        val matchInvites = LinkedHashMap<String, JSONObject>()
        /** The users the account hid: no more matches with them. */
        val blacklist = LinkedHashSet<String>()
        /** The carpools whose rating the user skipped: {match_uuid, user_uuid}. */
        val skippedRatings = ArrayList<Map<String, String>>()
        val transactions = JSONArray()
        var balance = 0
        var billingAddress: JSONObject? = null
        /** The reset code last mailed, and when; a new mail replaces it. */
        var resetCode: String? = null
        var resetCodeTime = 0L
        /** Outside provider id → the e-mail address the provider knows the user by. */
        val providers = HashMap<String, String>()
        /** When the user last accepted the legal documents: at sign-up. */
        var legalAcceptedAt = Date()
        val fcmTokens = LinkedHashSet<String>()
        val notificationAcks = ArrayList<Map<String, String>>()
        /** Direction (departure, return) → the favourite track {polyline, label}. */
        val favoriteTracks = HashMap<String, JSONObject>()
        /** The memberships of partners, by user_partner_uuid. */
        val userPartners = LinkedHashMap<String, JSONObject>()
        /** The ids of the users the user carpools with regularly (the favorites tab). */
        val favoriteUsers = LinkedHashSet<String>()
        /** The code last mailed to verify the e-mail address; a new mail replaces it. */
        var emailCode: String? = null
        /** The code last sent by SMS to verify the phone number; a new SMS replaces it. */
        var phoneCode: String? = null
        /** The promo codes applied to the account: {code, category, date, used}. */
        val promoCodes = ArrayList<JSONObject>()
    }

    class Call(val method: String, val path: String, val form: Map<String, String>, val body: String, val raw: ByteArray, val account: Account?)

    class Answer(val code: Int, val body: Any? = null, val type: String = "application/json", val location: String? = null)

    /** A code or a link the server sent by SMS or e-mail: to whom, what for, and its values. */
    class Message(val to: String, val kind: String, val values: Map<String, String>)

    /**
     * A login, a sign-up or a new phone number waiting for its one-time code. The code is made
     * when the wall is submitted; a resend sends the same code again.
     */
    class Wall(val credentials: String, val phone: String, val account: Account?, val signup: JSONObject?) {
        val createdAt = System.currentTimeMillis()
        var code: String? = null
        var sends = 0
        var failures = 0
    }

    /** Who an outside provider's token (Google ID token, SSO token) names, as the provider would tell. */
    class ProviderIdentity(val provider: String, val email: String, val firstName: String, val lastName: String)

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url get() = "http://127.0.0.1:${http.address.port}"
    private val random = SecureRandom()
    val accounts = LinkedHashMap<String, Account>()
    private val sessions = HashMap<String, Account>()
    private val signups = HashMap<String, JSONObject>()
    /** Login and sign-up walls by otp_token; phone walls by user id (the app sends no token for them). */
    private val walls = HashMap<String, Wall>()
    private val phoneWalls = HashMap<String, Wall>()
    val outbox = ArrayList<Message>()
    val providerTokens = HashMap<String, ProviderIdentity>()
    /** Who is signed in on each SSO provider's own site, by provider id (see [signInAtProvider]). */
    private val providerSignIns = HashMap<String, ProviderIdentity>()
    /** E-mail domains that may not open an account (error 18). */
    val forbiddenDomains = HashSet<String>()
    /** The legal documents by the names the app keeps, with the time of their last version. */
    val legalDocuments = linkedMapOf("eula" to Date(), "data_policy" to Date())
    /** The promo codes the server knows, with their category; none until one is added. */
    val promoCodes = HashMap<String, String>()
    val community = Community(this)
    val ticketChecking = TicketChecking()
    val places = Places(this)
    val locations = Locations(this)
    val pictures = Pictures(this)
    val tripEnd = TripEnd(this)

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
        .put("has_challenges_feature", true).put("faq_url", "$url/faq/")
        .put("has_co2_equivalent_feature", true).put("seat_count_max", 4)
        .put("eula_url", "$url/eula/").put("data_policy_url", "$url/data_policy/")
        .put("min_carpool_distance", 1000).put("max_carpool_distance", 150000)
        .put("datadog_session_sample_rate", 0)

    /**
     * The transit networks whose passes the app can link: {uuid, name, auth_method (form, webview),
     * required_fields[{name, title, type}] or webview_url}; none until one is added.
     */
    val transitPassResources = JSONArray()

    /** The vehicle catalogue: brands {id, name, models[{id, name, category_id, category_name}]}. */
    val vehicleBrands = JSONArray()
        .put(vehicleBrand(1, "Aurelle", 11 to "Brisa", 12 to "Calo"))
        .put(vehicleBrand(2, "Verdane", 21 to "V2", 22 to "V3"))

    init {
        http.createContext("/") { exchange -> exchange.use { serve(it) } }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    /** Opens an account, as the sign-up would (its interest: both, this version asks none), and returns it. */
    fun addAccount(email: String, password: String, firstName: String, lastName: String, phone: String): Account {
        val id = UUID.randomUUID().toString()
        val me = JSONObject().put("user_uuid", id).put("first_name", firstName).put("last_name", lastName)
            .put("email", email).put("phone", phone).put("gender", "unknown").put("age", 30)
            .put("birth_date", "1994-01-01").put("registration_date", apiDate(Date()))
            .put("credit_card_registered", false).put("currency", "EUR")
            .put("token_providers_connected", JSONArray()).put("show_token_providers", JSONArray())
            .put("email_verified", true).put("phone_verified", true).put("interest", "both")
        return Account(id, email, password, me).also { accounts[id] = it }
    }

    fun accountByEmail(email: String) = accounts.values.firstOrNull { email.isNotEmpty() && it.email.equals(email, true) }

    fun accountByPhone(phone: String) = accounts.values.firstOrNull { phone.isNotEmpty() && it.me.optString("phone") == phone }

    /** The last message of this kind sent to this phone number or address (a code, a reset link). */
    fun lastMessage(to: String, kind: String) = outbox.lastOrNull { it.to == to && it.kind == kind }

    /**
     * Makes the provider vouch for this token (a Google ID token, or the authorization code an SSO
     * provider hands the app): it names the user with this e-mail address.
     */
    fun addProviderToken(provider: String, token: String, email: String, firstName: String, lastName: String) {
        providerTokens[token] = ProviderIdentity(provider, email, firstName, lastName)
    }

    /**
     * Signs this user in on the SSO provider's own site, as its sign-in page would: from then on the
     * provider's authorization page sends the app back with a code for them.
     */
    fun signInAtProvider(provider: String, email: String, firstName: String, lastName: String) {
        providerSignIns[provider] = ProviderIdentity(provider, email, firstName, lastName)
    }

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val raw = exchange.requestBody.readBytes()
        val body = raw.toString(Charsets.UTF_8)
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val form = parseForm(uri.rawQuery) + if (contentType.startsWith("application/x-www-form-urlencoded")) parseForm(body) else emptyMap()
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Token ")
        val call = Call(exchange.requestMethod, uri.path, form, body, raw, token?.let { sessions[it] })
        // One call at a time: the state is plain maps.
        val answer = if (maintenance) Answer(503) else synchronized(this) { route(call) }
        val bytes = when (val content = answer.body) {
            null -> ByteArray(0)
            is ByteArray -> content
            else -> content.toString().toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", answer.type)
        answer.location?.let { exchange.responseHeaders.add("Location", it) }
        exchange.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun route(call: Call): Answer {
        val p = call.path
        val m = call.method
        when {
            p == "/ping/" && m == "GET" -> return if (call.account != null) Answer(200, JSONObject()) else Answer(401, detail("Invalid token."))
            p == "/auth/login/" && m == "POST" -> return login(call)
            p == "/auth/signup/" && m == "POST" -> return signup(call)
            p == "/auth/signup-phone/" && m == "POST" -> return signupPhone(call)
            p == "/remote_config/" && m == "GET" -> return Answer(200, remoteConfig)
            p == "/vehicle_models/" && m == "GET" -> return Answer(200, vehicleBrands)
            p == "/forgotten_email/" && m == "POST" -> return forgottenEmail(call)
            p == "/password_reset_code/" && m == "POST" -> return passwordResetCode(call)
            p == "/check_user_for_external_token/" && m == "GET" -> {
                val key = TOKEN_KEYS.firstOrNull { call.form[it] != null }
                val identity = key?.let { providerTokens[call.form[it]] }
                val answer = JSONObject().put("user_exists", identity != null && linkedAccount(identity) != null)
                // An SSO authorization code is used once: it is exchanged for the provider's own
                // token, which the app sends from then on. A Google ID token is kept as it is.
                if (identity != null && key != "id_token") {
                    providerTokens.remove(call.form[key])
                    val issued = UUID.randomUUID().toString()
                    providerTokens[issued] = identity
                    answer.put(key, issued)
                }
                return Answer(200, answer)
            }
            p.matches(Regex("^/authentications/[^/]+/$")) && m == "POST" -> return authenticate(call, p.split("/")[2])
            p in SSO_AUTHORIZE_PATHS && m == "GET" -> return authorize(call, SSO_AUTHORIZE_PATHS.getValue(p))
            p.matches(Regex("^/users/[^/]+/password/$")) && m == "PATCH" -> return resetPassword(call, p.split("/")[2])
            p in LEGAL_PAGES && m == "GET" -> return Answer(200, "<html><body><h1>${p.trim('/')}</h1></body></html>", "text/html")
        }
        Regex("^/auth/(login|signup)/security-wall/(submit|request|verify)/$").find(p)?.takeIf { m == "POST" }?.let {
            return securityWall(call, walls[call.form["otp_token"]], it.groupValues[2])
        }
        community.routePublic(call)?.let { return it }
        pictures.routePublic(call)?.let { return it }
        val account = call.account ?: return Answer(401, JSONObject().put("detail", "Invalid token."))
        val id = Regex("^/[a-z_]+/([^/]+)/").find(p)?.groupValues?.get(1)
        Regex("^/users/([^/]+)/phone/security-wall/(create|submit|request|verify)/$").find(p)?.takeIf { m == "POST" }?.let {
            if (it.groupValues[1] != account.id) return Answer(403)
            if (it.groupValues[2] == "create") {
                phoneWalls[account.id] = Wall("phone", account.me.optString("phone"), account, null)
                return Answer(201)
            }
            return securityWall(call, phoneWalls[account.id], it.groupValues[2])
        }
        community.route(call, account)?.let { return it }
        ticketChecking.route(call, account)?.let { return it }
        places.route(call, account)?.let { return it }
        locations.route(call, account)?.let { return it }
        pictures.route(call, account)?.let { return it }
        tripEnd.route(call, account)?.let { return it }
        return when {
            p == "/email_verification_code/" && m == "GET" -> {
                sendEmailCode(account)
                Answer(200, JSONObject())
            }
            // The code mailed to the address verifies it; a wrong code is a 400.
            p == "/users/${account.id}/email/" && m == "PATCH" -> {
                if (account.emailCode == null || call.form["verification_code"] != account.emailCode) return Answer(400, detail("Wrong code."))
                account.emailCode = null
                account.me.put("email_verified", true)
                Answer(200, JSONObject())
            }
            // The code sent by SMS to the number verifies it, as the mailed code does the address.
            p == "/users/${account.id}/phone/" && m == "PATCH" -> {
                if (account.phoneCode == null || call.form["verification_code"] != account.phoneCode) return Answer(400, detail("Wrong code."))
                account.phoneCode = null
                account.me.put("phone_verified", true)
                Answer(200, JSONObject())
            }
            p == "/user_goals/" && m == "GET" -> Answer(200, Goals.of(account, url))
            p == "/users/me/" && m == "GET" -> Answer(200, account.me)
            p.startsWith("/users/") && m == "PATCH" -> if (id == account.id || id == "me") {
                // Profile fields are stored under the keys the app sends; ending a pause drops its dates.
                // The vehicle model comes as a model id of the catalogue; an empty one removes the vehicle.
                val vehicle = call.form["vehicle_model"]?.takeIf { it.isNotEmpty() }
                    ?.let { vehicleModel(it) ?: return Answer(400, detail("Unknown vehicle model.")) }
                // A new address or number is no longer verified: its code is sent to it.
                val changed = listOf("email", "phone").filter { call.form[it].let { new -> new != null && new != account.me.optString(it) } }
                call.form.forEach { (key, value) -> if (key != "recaptcha") account.me.put(key, value) }
                vehicle?.let { account.me.put("vehicle_model", it) }
                if (call.form["vehicle_model"] == "") VEHICLE_KEYS.forEach { account.me.remove(it) }
                call.form["vehicle_seat_count"]?.toIntOrNull()?.let { count ->
                    if (count > 0) account.me.put("vehicle_seat_count", count) else account.me.remove("vehicle_seat_count")
                }
                if (call.form["pref_pause"] == "false") {
                    account.me.remove("pref_pause_start")
                    account.me.remove("pref_pause_end")
                }
                if ("email" in changed) sendEmailCode(account.also { it.me.put("email_verified", false) })
                if ("phone" in changed) sendPhoneCode(account.also { it.me.put("phone_verified", false) })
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
            p.matches(Regex("^/users/[^/]+/$")) && m == "GET" ->
                accounts[id]?.let { Answer(200, publicUser(it)) } ?: Answer(404)
            // Several users at once, by their comma-separated ids; unknown ids are left out.
            p == "/aggregated_users/" && m == "POST" ->
                Answer(200, JSONArray((call.form["users"] ?: "").split(",").mapNotNull { accounts[it]?.let(::publicUser) }))
            p == "/user_sync/" && m == "GET" -> Answer(200, sync(account))
            // The session's account is active again (an unknown session is a 401 above).
            p == "/reactivate_user/" && m == "GET" -> Answer(200, JSONObject())
            p == "/transit_pass_resources/" && m == "GET" -> Answer(200, transitPassResources)
            p == "/rides/" && m == "GET" ->
                Answer(200, JSONArray(account.rides.values.filter { it.optString("state") != "not_displayed" }))
            p == "/rides/" && m == "POST" -> postRide(account, JSONObject(call.body))
            p == "/rides/invite-and-match/" && m == "POST" -> inviteAndMatch(account, JSONObject(call.body))
            p.startsWith("/rides/") && m == "GET" -> account.rides[id]?.let { Answer(200, it) } ?: Answer(404)
            p.startsWith("/rides/") && m == "PATCH" -> account.rides[id]?.let { ride ->
                JSONObject(call.body).let { patch -> patch.keys().forEach { ride.put(it, patch.get(it)) } }
                Answer(200, ride)
            } ?: Answer(404)
            p == "/matches/" && m == "GET" -> Answer(200, JSONArray(account.matches.values))
            p.matches(Regex("^/matches/[^/]+/[a-z_]+/$")) && m == "POST" ->
                account.matches[id]?.let { matchAction(it, p.split("/")[3], call.form) } ?: Answer(404)
            p.startsWith("/matches/") && m == "GET" -> account.matches[id]?.let { Answer(200, it) } ?: Answer(404)
            p == "/skip_rating/" && m == "POST" -> {
                val match = account.matches[call.form["match_uuid"]] ?: return Answer(404)
                account.skippedRatings.add(mapOf("match_uuid" to match.getString("match_uuid"), "user_uuid" to (call.form["user_uuid"] ?: "")))
                Answer(200)
            }
            p == "/user_blacklist/" && m == "POST" -> {
                val userId = call.form["user_uuid"]?.takeIf { it in accounts } ?: return Answer(400, detail("Unknown user."))
                // The blacklisted user's matches are gone for the account.
                account.blacklist.add(userId)
                account.matches.values.removeAll { it.optString("match_with_uuid") == userId }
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
            p == "/match_invites/" && m == "GET" -> Answer(200, JSONArray(account.matchInvites.values))
            p == "/match_invites/" && m == "POST" -> postMatchInvite(account, JSONObject(call.body))
            // A known code is applied once (400 for an unknown one, 409 once applied), answered with its category.
            p == "/promo_codes/" && m == "POST" -> {
                val code = call.form["code"] ?: ""
                val category = promoCodes[code] ?: return Answer(400, detail("Invalid code."))
                if (account.promoCodes.any { it.getString("code") == code }) return Answer(409, detail("Code already added."))
                account.promoCodes.add(JSONObject().put("code", code).put("category", category).put("date", apiDate(Date())).put("used", false))
                Answer(201, JSONObject().put("category", category))
            }
            p == "/wallet_balance/" && m == "GET" ->
                Answer(200, JSONObject().put("amount", account.balance).put("currency", "EUR"))
            p == "/wallet_transactions_history/" && m == "GET" -> Answer(200, account.transactions)
            p == "/external_token/" && m == "POST" -> {
                val identity = providerToken(call)?.let { providerTokens[it] }
                    ?.takeIf { it.provider == call.form["provider"] } ?: return Answer(400, detail("Unknown token."))
                val linked = linkedAccount(identity)
                if (linked != null && linked !== account) return Answer(409)
                link(account, identity)
                Answer(200, account.me)
            }
            p == "/external_token/" && m == "DELETE" -> {
                val provider = call.form["provider"] ?: ""
                if (account.providers.remove(provider) == null) return Answer(400, detail("Not linked."))
                account.me.put("token_providers_connected", JSONArray(account.providers.keys))
                Answer(200, account.me)
            }
            else -> Answer(404, JSONObject().put("detail", "Not found."))
        }
    }

    /**
     * Applies a match action: seen marks it; ask turns an opportunity into a request to the other
     * user, with the pickup window asked of them (error 6 when the ride has no seat left), and
     * accepts a request made to the user (then validated); start starts the trip. Answers the
     * match as a list, as the app reads it.
     */
    private fun matchAction(match: JSONObject, action: String, form: Map<String, String>): Answer {
        val otherRole = match.optString("match_with")
        val state = match.optString("state")
        when (action) {
            "seen" -> match.put("seen", true)
            "ask" -> when (state) {
                "opportunity" -> {
                    if (match.optInt("seat_reserved_count") >= match.optInt("seat_reserved_count_max", Int.MAX_VALUE)) return error(400, 6)
                    form.filterKeys { it.contains("_pickup_request_time_") }.forEach { (key, value) -> match.put(key, value) }
                    match.put("state", "waiting_${otherRole}_approval")
                }
                "waiting_driver_approval", "waiting_passenger_approval" ->
                    if (state != "waiting_${otherRole}_approval") match.put("state", "validated")
            }
            "start" -> match.put("state", "started")
            "edit_pickup_location", "edit_dropoff_location" -> {
                val side = if (action == "edit_pickup_location") "pickup" else "dropoff"
                val lat = form["${side}_latitude"]?.toDoubleOrNull() ?: return Answer(400, detail("${side}_latitude is required."))
                val lng = form["${side}_longitude"]?.toDoubleOrNull() ?: return Answer(400, detail("${side}_longitude is required."))
                // A preview answers the match with the point moved and keeps nothing.
                val target = if (form["${side}_preview"] == "true") JSONObject(match.toString()) else match
                movePoint(target, side == "pickup", lat, lng)
                return Answer(200, JSONArray().put(target))
            }
        }
        return Answer(200, JSONArray().put(match))
    }

    /**
     * Moves the pickup (start of the first driving step) or the drop-off (end of the last one) of
     * the match; the walking step that meets it there moves with it.
     */
    private fun movePoint(match: JSONObject, pickup: Boolean, lat: Double, lng: Double) {
        val steps = match.getJSONArray("steps")
        val all = (0 until steps.length()).map { steps.getJSONObject(it) }.sortedBy { it.getInt("step_position") }
        val driving = all.filter { it.optString("travel_mode") == "driving" }
        val carStep = (if (pickup) driving.firstOrNull() else driving.lastOrNull()) ?: return
        val index = all.indexOf(carStep)
        val point = JSONObject().put("name", "").put("lat", lat).put("lng", lng)
        carStep.put(if (pickup) "departure" else "arrival", point)
        (if (pickup) all.getOrNull(index - 1) else all.getOrNull(index + 1))?.put(if (pickup) "arrival" else "departure", JSONObject(point.toString()))
    }

    /**
     * A granted login is not a session yet: it opens the security wall (otp_token), whose code goes
     * to the account's phone. With session_token, the login of an open session is checked again
     * with the password and answers the user.
     */
    private fun login(call: Call): Answer {
        call.form["session_token"]?.let { token ->
            val account = sessions[token]?.takeIf { it.password.isNotEmpty() && it.password == call.form["password"] }
                ?: return Answer(401)
            return Answer(200, account.me)
        }
        val account = accountByEmail(call.form["email"] ?: "") ?: return Answer(401)
        if (account.suspended) return error(400, 33)
        if (account.failedLogins >= MAX_FAILED_LOGINS) return error(400, 34)
        // An account made from a provider's token has no password: it can't log in with one.
        if (account.password.isEmpty() || account.password != call.form["password"]) {
            account.failedLogins++
            return Answer(401)
        }
        account.failedLogins = 0
        val phone = account.me.optString("phone")
        return Answer(201, JSONObject().put("otp_token", openWall(Wall("login", phone, account, null))).put("phone_number", phone))
    }

    /** Keeps the sign-up form until its phone number is checked; the account is opened then. */
    private fun signup(call: Call): Answer {
        val form = call.form
        if (form["first_name"].isNullOrBlank() || form["last_name"].isNullOrBlank() || form["password"].isNullOrEmpty()) {
            return Answer(400, detail("first_name, last_name and password are required."))
        }
        val email = form["email"]?.trim() ?: ""
        val domain = email.substringAfter('@', "").lowercase()
        if (domain in forbiddenDomains) return Answer(400, JSONObject().put("error", JSONObject().put("code", 18)).put("domain", domain))
        if (accountByEmail(email) != null) return Answer(409)
        val token = UUID.randomUUID().toString()
        signups[token] = JSONObject(form)
        return Answer(201, JSONObject().put("signup_token", token))
    }

    /** The phone step of a sign-up: a security wall for that number. Sent again, it opens a new wall. */
    private fun signupPhone(call: Call): Answer {
        val form = signups[call.form["signup_token"]] ?: return Answer(401)
        val phone = call.form["phone_number"]?.takeIf { it.isNotBlank() } ?: return Answer(400, detail("phone_number is required."))
        if (accountByPhone(phone) != null) return Answer(409)
        walls.values.removeAll { it.signup === form }
        return Answer(201, JSONObject().put("otp_token", openWall(Wall("signup", phone, null, form))))
    }

    private fun openWall(wall: Wall) = UUID.randomUUID().toString().also { walls[it] = wall }

    /**
     * submit makes a code and sends it (201); request sends it again (200, with where it went);
     * verify checks it: the login or sign-up then opens a session, and the phone is verified.
     * A wrong code is a 400; the last one allowed a 400 with error 34, then 403 for good.
     */
    private fun securityWall(call: Call, wall: Wall?, step: String): Answer {
        if (wall == null || System.currentTimeMillis() - wall.createdAt > WALL_LIFETIME_MS) return Answer(401)
        if (step == "submit" || step == "request") {
            if (wall.sends >= MAX_WALL_SENDS) return error(400, 34)
            val code = wall.code.takeIf { step == "request" } ?: String.format(Locale.US, "%04d", random.nextInt(10000))
            wall.code = code
            wall.sends++
            outbox.add(Message(wall.phone, "security_wall", mapOf("code" to code)))
            if (step == "submit") return Answer(201)
            val masked = maskPhone(wall.phone)
            return Answer(200, JSONObject().put("message", "A new code was sent to $masked.").put("masked_target", masked))
        }
        if (wall.failures >= MAX_WALL_FAILURES) return Answer(403)
        if (wall.code == null || call.form["otp_code"] != wall.code) {
            wall.failures++
            return if (wall.failures >= MAX_WALL_FAILURES) error(400, 34) else Answer(400, detail("Wrong code."))
        }
        walls.values.remove(wall)
        phoneWalls.values.remove(wall)
        val account = wall.account ?: openAccount(wall)
        account.me.put("phone", wall.phone).put("phone_verified", true)
        if (wall.credentials != "phone") openSession(account)
        return Answer(200, account.me)
    }

    /** The account of a sign-up whose phone was just checked. */
    private fun openAccount(wall: Wall): Account {
        val form = wall.signup!!
        signups.values.remove(form)
        val account = addAccount(form.optString("email"), form.optString("password"), form.optString("first_name"),
            form.optString("last_name"), wall.phone)
        form.optString("gender").takeIf { it.isNotEmpty() }?.let { account.me.put("gender", it) }
        account.me.put("email_verified", false)
        sendEmailCode(account)
        for (key in listOf("pref_notifications_marketing", "pref_life_insurance")) {
            if (form.has(key)) account.me.put(key, form.getString(key).toBoolean())
        }
        return account
    }

    /** Mails a new code that verifies the account's e-mail address (PATCH /users/{id}/email/). */
    fun sendEmailCode(account: Account) {
        val code = String.format(Locale.US, "%06d", random.nextInt(1000000))
        account.emailCode = code
        outbox.add(Message(account.me.optString("email"), "email_verification", mapOf("code" to code)))
    }

    /** Sends by SMS a new code that verifies the account's phone number (PATCH /users/{id}/phone/). */
    private fun sendPhoneCode(account: Account) {
        val code = String.format(Locale.US, "%06d", random.nextInt(1000000))
        account.phoneCode = code
        outbox.add(Message(account.me.optString("phone"), "phone_verification", mapOf("code" to code)))
    }

    /** Sends the account's e-mail address by SMS; an unknown number is answered the same way. */
    private fun forgottenEmail(call: Call): Answer {
        val account = accountByPhone(call.form["phone_number"] ?: "") ?: return Answer(201)
        if (account.suspended) return error(400, 33)
        outbox.add(Message(account.me.optString("phone"), "forgotten_email", mapOf("email" to account.email)))
        return Answer(201)
    }

    /** Mails a reset link carrying the user id (u) and a new reset code (r); an unknown address is answered the same way. */
    private fun passwordResetCode(call: Call): Answer {
        val account = accountByEmail(call.form["email"]?.trim() ?: "") ?: return Answer(201)
        if (account.suspended) return error(400, 33)
        val code = UUID.randomUUID().toString().replace("-", "")
        account.resetCode = code
        account.resetCodeTime = System.currentTimeMillis()
        outbox.add(Message(account.email, "password_reset", mapOf("u" to account.id, "r" to code)))
        return Answer(201)
    }

    /** Sets the new password with the reset code (used once); a code older than a day is error 47. */
    private fun resetPassword(call: Call, userId: String): Answer {
        val account = accounts[userId] ?: return Answer(404)
        if (account.suspended) return error(400, 33)
        val code = account.resetCode
        if (code == null || call.form["reset_code"] != code) return Answer(400, detail("Wrong reset code."))
        if (System.currentTimeMillis() - account.resetCodeTime > RESET_CODE_LIFETIME_MS) {
            account.resetCode = null
            return error(400, 47)
        }
        val password = call.form["password"]?.takeIf { it.isNotEmpty() } ?: return Answer(400, detail("password is required."))
        account.password = password
        account.resetCode = null
        account.failedLogins = 0
        return Answer(200, JSONObject())
    }

    /**
     * Log in with an outside provider's token: a token linked to an account opens its session
     * (200); a token the provider vouches for but no account has opens a new account (201), whose
     * phone the sign-up then asks for.
     */
    private fun authenticate(call: Call, provider: String): Answer {
        val identity = providerToken(call)?.let { providerTokens[it] }?.takeIf { it.provider == provider }
            ?: return Answer(401)
        linkedAccount(identity)?.let { account ->
            if (account.suspended) return error(400, 33)
            openSession(account)
            return Answer(200, JSONObject(account.me.toString()).put("reactivate_user", false))
        }
        val domain = identity.email.substringAfter('@', "").lowercase()
        if (domain in forbiddenDomains) return Answer(400, JSONObject().put("error", JSONObject().put("code", 18)).put("domain", domain))
        if (accountByEmail(identity.email) != null) return Answer(409)
        val account = addAccount(identity.email, "", identity.firstName, identity.lastName, "")
        account.me.put("phone_verified", false)
        call.form["pref_notifications_marketing"]?.let { account.me.put("pref_notifications_marketing", it.toBoolean()) }
        link(account, identity)
        openSession(account)
        return Answer(201, account.me)
    }

    /**
     * An SSO provider's OpenID Connect authorization page (response_type=code): for the user signed
     * in on its site it makes a one-time code that it vouches for, and sends the browser back to
     * redirect_uri with it (code=…); with nobody signed in it shows its own sign-in page.
     */
    private fun authorize(call: Call, provider: String): Answer {
        val redirect = call.form["redirect_uri"]?.takeIf { call.form["response_type"] == "code" && call.form["client_id"] != null }
            ?: return Answer(400, detail("invalid_request"))
        val identity = providerSignIns[provider]
            ?: return Answer(200, "<html><body><form method=\"post\"><h1>Sign in</h1></form></body></html>", "text/html")
        val code = UUID.randomUUID().toString()
        providerTokens[code] = identity
        return Answer(302, location = redirect + (if ('?' in redirect) "&" else "?") + "code=" + URLEncoder.encode(code, "UTF-8"))
    }

    private fun providerToken(call: Call) = TOKEN_KEYS.firstNotNullOfOrNull { call.form[it] }

    private fun linkedAccount(identity: ProviderIdentity) =
        accounts.values.firstOrNull { it.providers[identity.provider].equals(identity.email, true) }

    private fun link(account: Account, identity: ProviderIdentity) {
        account.providers[identity.provider] = identity.email
        account.me.put("token_providers_connected", JSONArray(account.providers.keys))
    }

    private fun maskPhone(phone: String) = if (phone.length <= 4) phone else "•".repeat(phone.length - 2) + phone.takeLast(2)

    private fun detail(text: String) = JSONObject().put("detail", text)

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
        for (key in listOf("origin", "destination")) ride.optJSONObject(key)?.let { ride.put(key, places.placeOf(account, it)) }
        account.rides[ride.getString("ride_uuid")] = ride
        return Answer(201, ride)
    }

    /**
     * A ride made together with an invitation: the ride is kept as POST /rides/ keeps it
     * (departure_at is its departure time) and the recipient, a contact's phone (and name), gets a
     * match invite on it; a favourite carpooler comes as their user uuid and is invited at their number.
     */
    private fun inviteAndMatch(account: Account, json: JSONObject): Answer {
        val favourite = (json.opt("recipient") as? String)?.let { accounts[it] }?.me
        val recipient = favourite?.let { JSONObject().put("phone", it.optString("phone")).put("name", it.optString("first_name")) }
            ?: json.optJSONObject("recipient")?.takeIf { it.optString("phone").isNotEmpty() }
            ?: return Answer(400, detail("recipient {phone, name} or a user uuid is required."))
        val created = postRide(account, JSONObject().put("role", json.opt("role")).put("origin", json.opt("origin"))
            .put("destination", json.opt("destination")).put("expected_departure_time", json.optString("departure_at")))
        val ride = created.body as JSONObject
        if (created.code != 201) return created
        val invite = JSONObject().put("match_invite_uuid", UUID.randomUUID().toString())
            .put("ride_uuid", ride.getString("ride_uuid")).put("phone", recipient.getString("phone"))
            .put("name", recipient.opt("name") ?: JSONObject.NULL).put("matches_created", false).put("match_uuid", JSONObject.NULL)
        account.matchInvites[invite.getString("match_invite_uuid")] = invite
        return Answer(200, JSONObject().put("ride", ride).put("match_invite", invite).put("match", JSONObject.NULL))
    }

    /**
     * Invites a contact (by phone) or a user (by id) to carpool on one of the user's rides; the
     * invitation goes to the invitee by SMS. Inviting the same person to the same ride again is
     * refused with error 35 and a text for the user (info_title, info_message).
     */
    private fun postMatchInvite(account: Account, json: JSONObject): Answer {
        val rideId = json.optString("ride_uuid")
        if (account.rides[rideId] == null) return Answer(400, detail("Unknown ride."))
        val invitee = accounts[json.optString("user_uuid")]
        val phone = invitee?.me?.optString("phone") ?: json.optString("phone").takeIf { it.isNotBlank() }
            ?: return Answer(400, detail("phone or user_uuid is required."))
        val name = invitee?.me?.optString("first_name") ?: json.optString("name").takeIf { it.isNotBlank() }
        if (account.matchInvites.values.any { it.getString("ride_uuid") == rideId && it.getString("phone") == phone }) {
            return Answer(400, JSONObject().put("error", JSONObject().put("code", 35))
                .put("info_title", "Already invited")
                .put("info_message", "${name ?: phone} already has your invitation for this ride."))
        }
        val invite = JSONObject().put("match_invite_uuid", UUID.randomUUID().toString()).put("ride_uuid", rideId)
            .put("kind", json.optString("kind")).put("name", name ?: JSONObject.NULL).put("phone", phone)
            .put("matches_created", false).put("match_uuid", JSONObject.NULL)
        for (key in listOf("pickup_latitude", "pickup_longitude", "dropoff_latitude", "dropoff_longitude")) {
            if (json.has(key)) invite.put(key, json.getDouble(key))
        }
        account.matchInvites[invite.getString("match_invite_uuid")] = invite
        outbox.add(Message(phone, "match_invite", mapOf("from" to account.me.optString("first_name"), "ride_uuid" to rideId)))
        return Answer(201, invite)
    }

    private fun putPoiFields(poi: JSONObject, form: Map<String, String>): JSONObject {
        for (key in listOf("name", "kind", "description", "street", "postal_code", "city", "country")) {
            form[key]?.let { poi.put(key, it) }
        }
        form["latitude"]?.let { poi.put("latitude", it.toDouble()) }
        form["longitude"]?.let { poi.put("longitude", it.toDouble()) }
        return poi
    }

    fun publicUser(account: Account) = JSONObject()
        .put("user_uuid", account.id).put("first_name", account.me.getString("first_name"))
        .put("last_name_initial", account.me.optString("last_name").take(1))
        .put("gender", account.me.optString("gender", "unknown"))
        .put("ratings_count", account.me.optInt("ratings_count"))
        .apply { if (account.me.has("rating")) put("rating", account.me.getDouble("rating")) }
        .apply { if (account.me.has("picture_url")) put("picture_url", account.me.getString("picture_url")) }

    private fun sync(account: Account) = JSONObject()
        .put("rides", JSONArray(account.rides.keys))
        .put("matches", JSONArray(account.matches.values.map {
            JSONObject().put("match_uuid", it.getString("match_uuid")).put("state", it.optString("state"))
        }))
        .put("user", account.me)
        .put("remote_config", remoteConfig)
        .put("wallet", JSONObject().put("amount", account.balance).put("currency", "EUR"))
        .put("legal_documents", JSONArray(legalDocuments.map { (name, updated) ->
            JSONObject().put("document", name).put("update_time", apiDate(updated))
                .put("is_accepted", !account.legalAcceptedAt.before(updated))
        }))

    private fun vehicleBrand(id: Int, name: String, vararg models: Pair<Int, String>) = JSONObject().put("id", id).put("name", name)
        .put("models", JSONArray(models.map { (modelId, modelName) ->
            JSONObject().put("id", modelId).put("name", modelName).put("category_id", 1).put("category_name", "City car")
        }))

    /** A model of the catalogue by its id, as a profile's vehicle_model; null when there is none. */
    private fun vehicleModel(modelId: String): JSONObject? {
        for (i in 0 until vehicleBrands.length()) {
            val brand = vehicleBrands.getJSONObject(i)
            val models = brand.getJSONArray("models")
            for (j in 0 until models.length()) {
                val model = models.getJSONObject(j)
                if (model.getInt("id").toString() != modelId) continue
                return JSONObject().put("brand_id", brand.getInt("id")).put("brand_name", brand.getString("name"))
                    .put("model_id", model.getInt("id")).put("model_name", model.getString("name"))
                    .put("category_id", model.getInt("category_id")).put("category_name", model.getString("category_name"))
            }
        }
        return null
    }

    fun error(status: Int, code: Int) = Answer(status, JSONObject().put("error", JSONObject().put("code", code)))

    private fun parseForm(text: String?): Map<String, String> =
        text?.split("&")?.filter { it.contains("=") }?.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        } ?: emptyMap()

    companion object {
        const val MAX_FAILED_LOGINS = 5
        const val MAX_WALL_SENDS = 5
        const val MAX_WALL_FAILURES = 3
        const val WALL_LIFETIME_MS = 15 * 60 * 1000L
        const val RESET_CODE_LIFETIME_MS = 24 * 60 * 60 * 1000L

        /** The keys under which the providers' tokens come (TokenProvider.tokenType). */
        val TOKEN_KEYS = listOf("id_token", "refresh_token", "access_token")

        /** The keys of a profile's vehicle. */
        val VEHICLE_KEYS = listOf("vehicle_model", "vehicle_color", "vehicle_seat_count", "vehicle_air_quality_class", "vehicle_plate")

        val LEGAL_PAGES = setOf("/eula/", "/data_policy/", "/faq/")

        /** The SSO providers' authorization pages (the path on each provider's host), by path. */
        val SSO_AUTHORIZE_PATHS = mapOf(
            "/idp/oidc/authorize" to "grandlyon",
            "/auth/realms/connect/protocol/openid-connect/auth" to "idfm",
            "/auth/realms/ceic/protocol/openid-connect/auth" to "tisseo",
        )

        fun apiDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date)

        /** Runs the server alone: `java -cp … server.ApiServerKt [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer(args.firstOrNull()?.toInt() ?: 8000).start()
            println("API stand-in listening on ${server.url}")
        }
    }
}
