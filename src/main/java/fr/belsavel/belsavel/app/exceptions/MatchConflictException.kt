package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when a match conflicts with an existing one.
 *
 * @property matchId the identifier of the conflicting match.
 */
class MatchConflictException(val matchId: String) : Exception()
