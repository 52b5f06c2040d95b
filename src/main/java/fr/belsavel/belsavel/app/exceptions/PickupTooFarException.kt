package fr.belsavel.belsavel.app.exceptions

import fr.belsavel.belsavel.R

/**
 * Exception triggered when the pick-up point is too far.
 *
 * @property distance the distance limit, in meters.
 */
class PickupTooFarException(val distance: Int) :
    AddressAutocompleteDistanceException(distance, "pickup_too_far", R.string.error_pickup_too_far)
