package fr.belsavel.belsavel.app.exceptions

import fr.belsavel.belsavel.R

/**
 * Exception triggered when the drop-off is too far.
 *
 * @property distance the distance limit, in meters.
 */
class DropOffTooFarException(val distance: Int) :
    AddressAutocompleteDistanceException(distance, "dropoff_too_far", R.string.error_dropoff_too_far)
