// Part of the stand-in for the Belsavel API server (see ApiServer.kt): the users' profile pictures,
// uploaded as the request's raw body and served at their own address, where the image loader
// fetches them. In memory, loopback only.
package server

import org.json.JSONObject
import java.util.UUID
import server.ApiServer.Account
import server.ApiServer.Answer
import server.ApiServer.Call

class Pictures(private val server: ApiServer) {

    /** The uploaded pictures' bytes, by picture id. */
    val pictures = HashMap<String, ByteArray>()

    /** A picture at its address, open without a session. */
    fun routePublic(call: Call): Answer? {
        val id = Regex("^/profile_pictures/([^/]+)/$").find(call.path)?.groupValues?.get(1) ?: return null
        if (call.method != "GET") return null
        return pictures[id]?.let { Answer(200, it, "application/octet-stream") } ?: Answer(404)
    }

    /** A new profile picture replaces the user's: its address becomes the profile's picture_url. */
    fun route(call: Call, account: Account): Answer? {
        if (call.path != "/profile_pictures/" || call.method != "PUT") return null
        if (call.raw.isEmpty()) return Answer(400, JSONObject().put("detail", "The picture is empty."))
        val id = UUID.randomUUID().toString()
        pictures[id] = call.raw
        val url = "${server.url}/profile_pictures/$id/"
        account.me.put("picture_url", url)
        return Answer(200, JSONObject().put("profile_picture_url", url))
    }
}
