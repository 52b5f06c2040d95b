package app.data

import android.os.Bundle
import match.MatchBean

/** The current user's matches, fetched from the server and kept for the session. */
interface MatchRepository {
    /** Keeps a match returned by another request (e.g. a ride created with an invite). */
    suspend fun save(match: MatchBean)

    /** Fetches the matches, replaces the kept ones and refreshes their users. */
    suspend fun loadMatches(): Result<ArrayList<MatchBean>>

    /** The kept matches, in server order. */
    suspend fun matches(): List<MatchBean>

    /** The kept match with this uuid; throws NullPointerException when there is none. */
    fun getMatch(matchId: String?): MatchBean

    /** The match returned by the last successful [performAction], if any. */
    fun currentMatch(): MatchBean?

    /** Sends an action on a match (ask, accept, edit pickup…); the returned matches are kept. */
    suspend fun performAction(matchId: String?, action: MatchBean.MatchAction, params: Bundle?): Result<Any>
}
