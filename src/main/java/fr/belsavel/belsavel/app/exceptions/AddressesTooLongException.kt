package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when the addresses are too long.
 *
 * @property distance the distance limit, in meters.
 */
class AddressesTooLongException(val distance: Int) : Exception()
