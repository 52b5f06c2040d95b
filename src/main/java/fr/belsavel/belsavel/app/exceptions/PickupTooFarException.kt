package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when the pick-up point is too far.
 *
 * @property distance the distance limit, in meters.
 */
class PickupTooFarException(val distance: Int) : Exception()
