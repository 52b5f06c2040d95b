package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when the carpool is too short.
 *
 * @property distance the distance limit, in meters.
 */
class CarpoolTooShortException(val distance: Int) : Exception()
