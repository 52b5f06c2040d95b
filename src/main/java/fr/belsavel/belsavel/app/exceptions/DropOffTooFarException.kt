package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when the drop-off is too far.
 *
 * @property distance the distance limit, in meters.
 */
class DropOffTooFarException(val distance: Int) : Exception()
