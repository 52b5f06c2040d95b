package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a login account suspended error.
 */
class LoginAccountSuspendedException : Exception()
