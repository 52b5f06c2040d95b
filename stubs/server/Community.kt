// Part of the stand-in for the Belsavel API server (see ApiServer.kt): what users share beyond
// their own rides — chat rooms and their messages and files, partners (companies, territories) and
// the users' memberships (joined by work e-mail), the forms sent to companies, challenges, ratings,
// push tokens and acknowledgements, favourite tracks of the regular ride, the favourite users, the
// actions of a trip under way (pause, stop) and the cab booked for a match. In memory, loopback only.
package server

import org.json.JSONArray
import org.json.JSONObject
import java.util.Date
import java.util.UUID
import server.ApiServer.Account
import server.ApiServer.Answer
import server.ApiServer.Call

class Community(private val server: ApiServer) {

    class Room(val uuid: String, val members: MutableList<String>) {
        val messages = ArrayList<ChatMessage>()
        /** The members who deleted the room; a new message brings it back to them. */
        val hiddenFor = HashSet<String>()
        /** The ids of the files sent to the room. */
        val files = ArrayList<String>()
    }

    class ChatMessage(val json: JSONObject) {
        val seenBy = HashSet<String>()
        val files = ArrayList<String>()
    }

    class Partner(val json: JSONObject) {
        /** [{type (train, tram, metro, bus, boat, cablecar), lines[]}] */
        val transitLines = JSONArray()
        /** [{type (parking, transit_pass, …), title, description}] */
        val stops = JSONArray()
        /** What users wrote to the partner's manager: {user_uuid, email, message}. */
        val managerMessages = ArrayList<JSONObject>()
        /** The e-mail domains of the partner's staff: a work address there joins the partner. */
        val domains = HashSet<String>()
        /** The access code asked with the work address, when the partner has one (error 19 when wrong). */
        var accessCode: String? = null
        /** The values of the members who activated the partner's mobility package, by user uuid. */
        val mobilityPackages = HashMap<String, JSONObject>()
    }

    /** A challenge all users may take part in; its status follows its dates. */
    class Challenge(val json: JSONObject, val start: Date, val end: Date)

    class Rating(val reviewerId: String, var rating: Int, var comment: String?)

    val rooms = LinkedHashMap<String, Room>()
    val partners = LinkedHashMap<String, Partner>()
    /** Ratings by the uuid of the rated user. */
    val ratings = HashMap<String, MutableList<Rating>>()
    /** The forms asking a company to join: {user_uuid, company_name, contact_name, phone, email, message}. */
    val companyRequests = ArrayList<JSONObject>()
    val challenges = LinkedHashMap<String, Challenge>()
    private val files = HashMap<String, ByteArray>()
    /** The number the cab partner's drivers answer on. */
    var cabPartnerPhone = "+33100000000"

    /** Opens a chat room between these users, as the server does for a match or for customer care. */
    fun openRoom(vararg members: Account) = Room(UUID.randomUUID().toString(), members.map { it.id }.toMutableList())
        .also { rooms[it.uuid] = it }

    /** Posts a message in the room as this user, as the other side of a chat would. */
    fun postMessage(room: Room, author: Account, text: String): ChatMessage {
        val message = ChatMessage(JSONObject().put("chat_message_uuid", UUID.randomUUID().toString())
            .put("room_uuid", room.uuid).put("author_uuid", author.id).put("sender_uuid", author.id)
            .put("message", text).put("time", ApiServer.apiDate(Date())))
        message.seenBy.add(author.id)
        room.messages.add(message)
        room.hiddenFor.clear()
        return message
    }

    fun addPartner(name: String, kind: String = "company"): Partner {
        val partner = Partner(JSONObject().put("partner_uuid", UUID.randomUUID().toString()).put("name", name)
            .put("kind", kind).put("contact_type", "email"))
        partners[partner.json.getString("partner_uuid")] = partner
        return partner
    }

    /** Adds a challenge running from [start] to [end]. */
    fun addChallenge(title: String, description: String, start: Date, end: Date): Challenge {
        val challenge = Challenge(JSONObject().put("challenge_uuid", UUID.randomUUID().toString())
            .put("image_url", "${server.url}/challenge_images/$title/").put("title", title)
            .put("short_description", description.substringBefore('.')).put("long_description", description)
            .put("start_date", ApiServer.apiDate(start)).put("end_date", ApiServer.apiDate(end)), start, end)
        challenges[challenge.json.getString("challenge_uuid")] = challenge
        return challenge
    }

    /**
     * Makes the user a member of the partner, as POST /user_partners/ does, with the fields given
     * (e-mail, switches, source); [state] is the verification state the partner's staff may set.
     */
    fun addMember(account: Account, partner: Partner, form: Map<String, String>, state: String? = null): JSONObject {
        val membership = JSONObject().put("user_partner_uuid", UUID.randomUUID().toString()).put("partner", partner.json)
            .put("verification_state", "missing")
            .put("has_company_vehicle", false).put("is_ikv_on", false).put("priority", account.userPartners.size)
        form["source"]?.let { membership.put("source", it) }
        account.userPartners[membership.getString("user_partner_uuid")] = membership
        putMembershipFields(account, membership, form)
        state?.let { membership.put("verification_state", it) }
        partner.json.put("member_count", membersOf(partner.json.getString("partner_uuid")).size)
        return membership
    }

    /** The members of the partner with this uuid. */
    fun membersOf(partnerUuid: String?) = server.accounts.values.filter { account ->
        account.userPartners.values.any { it.getJSONObject("partner").getString("partner_uuid") == partnerUuid }
    }

    /** The endpoints open without a session: the chat files, fetched by the image loader. */
    fun routePublic(call: Call): Answer? {
        val match = Regex("^/chat_files/([^/]+)/$").find(call.path) ?: return null
        if (call.method != "GET") return null
        return files[match.groupValues[1]]?.let { Answer(200, it, "application/octet-stream") } ?: Answer(404)
    }

    fun route(call: Call, account: Account): Answer? {
        val p = call.path
        val m = call.method
        val parts = p.trim('/').split("/")
        return when {
            p == "/chat_rooms/" && m == "GET" ->
                Answer(200, JSONArray(roomsOf(account).filter { account.id !in it.hiddenFor }.map { roomJson(it, account) }))
            parts[0] == "chat_rooms" && parts.size >= 2 -> {
                val room = rooms[parts[1]]?.takeIf { account.id in it.members } ?: return Answer(404)
                when {
                    parts.size == 2 && m == "GET" -> Answer(200, roomJson(room, account))
                    parts.size == 2 && m == "DELETE" -> {
                        room.hiddenFor.add(account.id)
                        Answer(204)
                    }
                    parts.size == 3 && parts[2] == "messages" && m == "GET" -> {
                        val since = call.form["since"]?.let { parseDate(it) }
                        Answer(200, JSONArray(room.messages.filter { since == null || parseDate(it.json.getString("time"))!!.after(since) }
                            .map { messageJson(it, account) }))
                    }
                    parts.size == 3 && parts[2] == "messages" && m == "POST" -> {
                        if (call.raw.isEmpty()) return Answer(400)
                        val message = postMessage(room, account, "")
                        message.files.add(storeFile(call.raw))
                        Answer(201, messageJson(message, account))
                    }
                    parts.size == 3 && parts[2] == "files" && m == "POST" -> {
                        if (call.raw.isEmpty()) return Answer(400)
                        room.files.add(storeFile(call.raw))
                        Answer(201)
                    }
                    else -> Answer(404)
                }
            }
            p == "/chat_messages/" && m == "GET" -> {
                val unseenOnly = call.form["seen"] == "false"
                Answer(200, JSONArray(roomsOf(account).flatMap { it.messages }
                    .filter { !unseenOnly || account.id !in it.seenBy }.map { messageJson(it, account) }))
            }
            p == "/chat_messages/" && m == "POST" -> postChatMessage(call, account)
            p == "/chat_messages/seen/" && m == "POST" -> {
                // Either every message of a room or the messages named (comma-separated) are seen.
                val named = (call.form["chat_message_uuids"] ?: call.form["chat_message_uuid"])?.split(",")?.map { it.trim() }
                roomsOf(account).filter { call.form["room_uuid"] == null || it.uuid == call.form["room_uuid"] }
                    .flatMap { it.messages }
                    .filter { named == null || it.json.getString("chat_message_uuid") in named }
                    .forEach { it.seenBy.add(account.id) }
                Answer(200, JSONObject())
            }
            parts[0] == "chat_messages" && parts.size == 3 && parts[2] == "files" && m == "GET" -> {
                val message = roomsOf(account).flatMap { it.messages }.firstOrNull { it.json.getString("chat_message_uuid") == parts[1] }
                    ?: return Answer(404)
                Answer(200, JSONObject().put("files", JSONArray(message.files.map { JSONObject().put("url", "${server.url}/chat_files/$it/") })))
            }
            parts[0] == "partners" && parts.size == 3 -> {
                val partner = partners[parts[1]] ?: return Answer(404)
                when {
                    parts[2] == "transit_lines" && m == "GET" -> Answer(200, partner.transitLines)
                    parts[2] == "stops" && m == "GET" -> Answer(200, partner.stops)
                    parts[2] == "contact_manager" && m == "POST" -> {
                        val text = call.form["message"]?.takeIf { it.isNotBlank() } ?: return Answer(400)
                        partner.managerMessages.add(JSONObject().put("user_uuid", account.id)
                            .put("email", call.form["email"] ?: account.email).put("message", text))
                        Answer(201)
                    }
                    else -> Answer(404)
                }
            }
            p == "/user_partners/" && m == "POST" -> {
                // The partner is named, or found from the domain of the work e-mail; its access code must match.
                val domain = call.form["email"]?.substringAfter('@', "")?.lowercase()
                val partner = partners[call.form["partner_uuid"]] ?: partners.values.firstOrNull { domain != null && domain in it.domains }
                    ?: return server.error(400, 20)
                if (partner.accessCode != null && partner.accessCode != call.form["password"]) return server.error(400, 19)
                val existing = account.userPartners.values.firstOrNull { it.getJSONObject("partner") === partner.json }
                when {
                    existing == null -> Answer(201, addMember(account, partner, call.form))
                    // A company the server proposed (state missing) is confirmed by joining it.
                    existing.getString("verification_state") == "missing" -> {
                        call.form["source"]?.let { existing.put("source", it) }
                        Answer(201, putMembershipFields(account, existing, call.form))
                    }
                    else -> Answer(409, JSONObject().put("error", JSONObject().put("code", 0)))
                }
            }
            parts[0] == "user_partners" && parts.size == 2 -> {
                val membership = account.userPartners[parts[1]] ?: return Answer(404)
                when (m) {
                    "PATCH" -> Answer(200, putMembershipFields(account, membership, call.form))
                    "DELETE" -> {
                        account.userPartners.remove(parts[1])
                        account.me.put("partners", JSONArray(account.userPartners.values))
                        val partnerUuid = membership.getJSONObject("partner").getString("partner_uuid")
                        membership.getJSONObject("partner").put("member_count", membersOf(partnerUuid).size)
                        Answer(204)
                    }
                    else -> Answer(404)
                }
            }
            p == "/partner_email_verification_code/" && m == "GET" -> {
                // The membership is named by its own uuid (user_partner_uuid) or by the partner's.
                val membership = account.userPartners[call.form["user_partner_uuid"]] ?: account.userPartners.values.firstOrNull {
                    it.getJSONObject("partner").getString("partner_uuid") == call.form["partner_uuid"]
                } ?: return Answer(404)
                val email = membership.optString("email").takeIf { it.isNotEmpty() } ?: return Answer(400)
                server.outbox.add(ApiServer.Message(email, "partner_email_verification",
                    mapOf("partner_uuid" to membership.getJSONObject("partner").getString("partner_uuid"),
                        "user_partner_uuid" to membership.getString("user_partner_uuid"))))
                Answer(200, JSONObject())
            }
            p == "/user_partner_list/" && m == "GET" -> {
                // The other members of a partner the user belongs to.
                val members = membersOf(call.form["partner_uuid"])
                if (account !in members) return Answer(404)
                val others = members.filter { it !== account }
                Answer(200, JSONObject().put("total_count", others.size).put("results", JSONArray(others.map { server.publicUser(it) })))
            }
            p == "/contact_company/" && m == "POST" -> {
                val keys = listOf("company_name", "contact_name", "phone", "email", "message")
                if (keys.any { it != "phone" && call.form[it].isNullOrBlank() }) return Answer(400)
                companyRequests.add(JSONObject().put("user_uuid", account.id).apply { keys.forEach { put(it, call.form[it] ?: "") } })
                Answer(201)
            }
            p == "/mobility_package_activation/" && m == "POST" -> {
                val json = JSONObject(call.body)
                val partner = partners[json.optString("partner_uuid")]?.takeIf { account in membersOf(it.json.getString("partner_uuid")) }
                    ?: return Answer(400)
                // The values the partner asks for (none for some), by field name.
                partner.mobilityPackages[account.id] = json.optJSONObject("fields") ?: JSONObject()
                Answer(200, JSONObject())
            }
            p == "/challenges/" && m == "GET" -> {
                val now = Date()
                Answer(200, JSONArray(challenges.values.map {
                    JSONObject(it.json.toString()).put("status", when {
                        now.before(it.start) -> "incoming"
                        now.after(it.end) -> "finished"
                        else -> "ongoing"
                    })
                }))
            }
            p == "/ratings/" && m == "GET" -> {
                val list = ratings[call.form["user_uuid"]].orEmpty()
                if (list.isEmpty()) return Answer(404)
                val page = call.form["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
                Answer(200, JSONObject().put("total_count", list.size).put("results", JSONArray(
                    list.drop((page - 1) * RATINGS_PAGE_SIZE).take(RATINGS_PAGE_SIZE).map { ratingJson(it, call.form["user_uuid"]!!) })))
            }
            parts[0] == "users" && parts.size == 3 && parts[2] == "rating" && (m == "POST" || m == "PUT") ->
                rate(account, parts[1], call.form, m == "POST")
            p == "/fcm_tokens/" && m == "POST" -> {
                val token = call.form["fcm_token"]?.takeIf { it.isNotEmpty() } ?: return Answer(400)
                // A device has one user: its token leaves the account that had it before.
                server.accounts.values.forEach { it.fcmTokens.remove(token) }
                account.fcmTokens.add(token)
                Answer(201)
            }
            p == "/notification_ack/" && m == "POST" -> {
                account.notificationAcks.add(call.form)
                Answer(201)
            }
            p == "/notification_wrong_recipient/" && m == "POST" -> {
                call.form["fcm_token"]?.let { token -> server.accounts[call.form["user_uuid"]]?.fcmTokens?.remove(token) }
                Answer(201)
            }
            p == "/favorite_tracks/" -> favoriteTracks(call, account)
            p == "/favorite_users/" && m == "GET" ->
                Answer(200, JSONArray(account.favoriteUsers.filter { it in server.accounts }.map { JSONObject().put("user_uuid", it) }))
            parts[0] == "matches" && parts.size == 3 && m == "POST" && parts[2] in TRIP_ACTIONS -> tripAction(call, account, parts[1], parts[2])
            p == "/cab_confirmation/" && m == "POST" -> confirmCab(call, account)
            else -> null
        }
    }

    private fun roomsOf(account: Account) = rooms.values.filter { account.id in it.members }

    private fun roomJson(room: Room, account: Account): JSONObject {
        val json = JSONObject().put("room_uuid", room.uuid).put("hidden", account.id in room.hiddenFor)
            .put("users", JSONArray(room.members.mapNotNull { server.accounts[it] }.map { server.publicUser(it) }))
        room.messages.lastOrNull()?.let {
            json.put("last_message_uuid", it.json.getString("chat_message_uuid")).put("last_message", messageJson(it, account))
        }
        return json
    }

    private fun messageJson(message: ChatMessage, account: Account) =
        JSONObject(message.json.toString()).put("seen", account.id in message.seenBy)

    /** A text message to a room (room_uuid) or to a user (user_uuid), in the room the two share or a new one. */
    private fun postChatMessage(call: Call, account: Account): Answer {
        val text = call.form["message"]?.takeIf { it.isNotBlank() } ?: return Answer(400)
        val room = call.form["room_uuid"]?.let { uuid -> rooms[uuid]?.takeIf { account.id in it.members } ?: return Answer(404) }
            ?: call.form["user_uuid"]?.let { userId ->
                val other = server.accounts[userId] ?: return Answer(404)
                rooms.values.firstOrNull { it.members.size == 2 && account.id in it.members && userId in it.members }
                    ?: openRoom(account, other)
            }
            ?: return Answer(400)
        return Answer(201, messageJson(postMessage(room, account, text), account))
    }

    private fun storeFile(bytes: ByteArray) = UUID.randomUUID().toString().also { files[it] = bytes }

    /** e-mail (verification waits for the mailed code), has_company_vehicle, is_ikv_on, spot_name. */
    private fun putMembershipFields(account: Account, membership: JSONObject, form: Map<String, String>): JSONObject {
        form["email"]?.takeIf { it.isNotBlank() }?.let {
            membership.put("email", it).put("verification_state", "waiting")
        }
        for (key in listOf("has_company_vehicle", "is_ikv_on")) form[key]?.let { membership.put(key, it.toBoolean()) }
        form["spot_name"]?.let { membership.put("spot_name", it) }
        account.me.put("partners", JSONArray(account.userPartners.values))
        return membership
    }

    private fun ratingJson(rating: Rating, ratedId: String): JSONObject {
        val reviewer = server.accounts[rating.reviewerId]!!
        return JSONObject().put("rating", rating.rating).put("comment", rating.comment ?: JSONObject.NULL)
            .put("carpool_count", carpoolCount(reviewer, ratedId)).put("user_reviewer", server.publicUser(reviewer))
    }

    /** The validated matches of the reviewer with the rated user. */
    private fun carpoolCount(reviewer: Account, ratedId: String) =
        reviewer.matches.values.count { it.optString("match_with_uuid") == ratedId && it.optString("state") == "validated" }

    /** POST gives a first rating (409 when one exists), PUT changes it; rating 1 to 5, comment optional. */
    private fun rate(account: Account, ratedId: String, form: Map<String, String>, create: Boolean): Answer {
        val rated = server.accounts[ratedId] ?: return Answer(404)
        if (rated === account) return Answer(400)
        val value = form["rating"]?.toIntOrNull()?.takeIf { it in 1..5 } ?: return Answer(400)
        val comment = form["comment"]?.takeIf { it.isNotBlank() }
        val list = ratings.getOrPut(ratedId) { ArrayList() }
        val existing = list.firstOrNull { it.reviewerId == account.id }
        if (create) {
            if (existing != null) return Answer(409)
            list.add(Rating(account.id, value, comment))
        } else {
            existing ?: return Answer(404)
            existing.rating = value
            existing.comment = comment
        }
        rated.me.put("rating", list.map { it.rating }.average()).put("ratings_count", list.size)
        return Answer(if (create) 201 else 200, JSONObject())
    }

    /**
     * GET offers the tracks of one direction of the regular ride: the favourite one if any, then the
     * direct line between its two places. POST keeps the chosen one, DELETE drops it.
     */
    private fun favoriteTracks(call: Call, account: Account): Answer {
        val direction = call.form["direction"]?.takeIf { it in DIRECTIONS } ?: return Answer(400)
        return when (call.method) {
            "GET" -> {
                val tracks = JSONArray()
                account.favoriteTracks[direction]?.let { tracks.put(it) }
                val ride = account.regularRides.values.firstOrNull()
                val from = ride?.let { account.pois[it.optString(if (direction == "departure") "origin" else "destination")] }
                val to = ride?.let { account.pois[it.optString(if (direction == "departure") "destination" else "origin")] }
                if (from != null && to != null) {
                    val direct = encodePolyline(listOf(from.getDouble("latitude") to from.getDouble("longitude"),
                        to.getDouble("latitude") to to.getDouble("longitude")))
                    if (tracks.length() == 0 || tracks.getJSONObject(0).getString("polyline") != direct) {
                        tracks.put(JSONObject().put("polyline", direct).put("label", "${from.optString("name")} – ${to.optString("name")}"))
                    }
                }
                Answer(200, tracks)
            }
            "POST" -> {
                val polyline = call.form["polyline"]?.takeIf { it.isNotEmpty() } ?: return Answer(400)
                account.favoriteTracks[direction] = JSONObject().put("polyline", polyline).put("label", call.form["label"] ?: "")
                account.regularRides.values.forEach { it.put("has_favorite_$direction", true) }
                Answer(201)
            }
            "DELETE" -> {
                account.favoriteTracks.remove(direction)
                account.regularRides.values.forEach { it.put("has_favorite_$direction", false) }
                Answer(204)
            }
            else -> Answer(404)
        }
    }

    /**
     * pause and stop of a validated (or started) match's trip, for both carpoolers: stop keeps the reason
     * (stop_reason) as user_stopped_reason. Answers the match as a list, as the app reads it.
     */
    private fun tripAction(call: Call, account: Account, matchId: String, action: String): Answer {
        val match = account.matches[matchId] ?: return Answer(404)
        if (match.optString("state") !in TRIP_STATES) return Answer(400, JSONObject().put("detail", "The match is not validated."))
        val copies = server.accounts.values.mapNotNull { it.matches[matchId] }
        for (copy in copies) {
            copy.put("trip_state", if (action == "pause") "paused" else "stopped")
            if (action == "stop") copy.put("last_action_author_uuid", account.id)
        }
        if (action == "stop") call.form["stop_reason"]?.let { match.put("user_stopped_reason", it) }
        return Answer(200, JSONArray().put(match))
    }

    /**
     * Books the cab partner's car for one of the user's matches, under a new insurance kept on the
     * match (cab_insurance_id); confirming again answers the same booking. The instruction tells
     * the user to call the partner ([cabPartnerPhone]) at the match's pickup time.
     */
    private fun confirmCab(call: Call, account: Account): Answer {
        val match = account.matches[call.form["match_uuid"]] ?: return Answer(404)
        val insurance = match.optString("cab_insurance_id").takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString().also { match.put("cab_insurance_id", it) }
        val pickup = match.optString("expected_pickup_time").let { parseDate(it) }
            ?.let { java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(it) }
        return Answer(200, JSONObject().put("insurance_id", insurance).put("action_type", "phone").put("phone", cabPartnerPhone)
            .put("instruction_desc_text", "Your cab is booked" + (pickup?.let { " for $it" } ?: "") + ". Call the driver when you are at the pickup.")
            .put("instruction_action_text", "Call the driver"))
    }

    private fun parseDate(text: String): Date? =
        try { java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).parse(text) } catch (e: java.text.ParseException) { null }

    companion object {
        const val RATINGS_PAGE_SIZE = 10
        val DIRECTIONS = setOf("departure", "return")
        val TRIP_ACTIONS = setOf("pause", "stop")
        /** A trip can be paused or stopped once the match is validated, before and after its start. */
        val TRIP_STATES = setOf("validated", "started")

        /** Google's encoded polyline format, as the app's PolylineDecoder reads it. */
        fun encodePolyline(points: List<Pair<Double, Double>>): String {
            val out = StringBuilder()
            var lastLat = 0L
            var lastLng = 0L
            for ((lat, lng) in points) {
                val e5Lat = Math.round(lat * 1e5)
                val e5Lng = Math.round(lng * 1e5)
                for (delta in listOf(e5Lat - lastLat, e5Lng - lastLng)) {
                    var value = if (delta < 0) (delta shl 1).inv() else delta shl 1
                    while (value >= 0x20) {
                        out.append(((0x20 or (value and 0x1f).toInt()) + 63).toChar())
                        value = value shr 5
                    }
                    out.append((value + 63).toInt().toChar())
                }
                lastLat = e5Lat
                lastLng = e5Lng
            }
            return out.toString()
        }
    }
}
