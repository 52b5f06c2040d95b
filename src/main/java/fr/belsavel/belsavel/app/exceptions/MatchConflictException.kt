package fr.belsavel.belsavel.app.exceptions

import match.MatchBean

/**
 * Exception triggered when a match conflicts with an existing one.
 *
 * @property matchId the identifier of the conflicting match.
 */
class MatchConflictException(val matchId: String) : Exception() {

    /** The conflicting match, when it is stored locally and was attached; null otherwise. */
    var match: MatchBean? = null
        private set

    fun attachMatch(match: MatchBean) {
        this.match = match
    }
}
