package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when the carpool is too long.
 *
 * @property distance the distance limit, in meters.
 */
class CarpoolTooLongException(val distance: Int) : Exception()
