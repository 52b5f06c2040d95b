package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when the addresses are too short.
 *
 * @property distance the distance limit, in meters.
 */
class AddressesTooShortException(val distance: Int) : Exception()
