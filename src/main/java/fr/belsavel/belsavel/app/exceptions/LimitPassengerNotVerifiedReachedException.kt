package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a limit passenger not verified reached error.
 */
class LimitPassengerNotVerifiedReachedException : Exception()
