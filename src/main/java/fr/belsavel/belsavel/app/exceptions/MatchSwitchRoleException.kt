package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a match switch role error.
 */
class MatchSwitchRoleException : Exception()
