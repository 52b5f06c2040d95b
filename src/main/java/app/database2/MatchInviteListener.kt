package app.database2

import app.invite.MatchInvite
import fr.belsavel.belsavel.app.exceptions.MatchConflictException
import fr.belsavel.belsavel.app.exceptions.UnnamedException

/** Hears how a match invite went: sent, refused with a message, or in conflict with a match. */
interface MatchInviteListener {
    fun onMatchInvite(matchInviteBean: MatchInvite)

    fun onUnnamedException(unnamedException: UnnamedException)

    fun onMatchConflict(matchConflictException: MatchConflictException)
}
