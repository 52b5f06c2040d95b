package fr.belsavel.belsavel.app.exceptions

import fr.belsavel.belsavel.R

/**
 * Exception triggered when the carpool is too short.
 *
 * @property distance the distance limit, in meters.
 */
class CarpoolTooShortException(val distance: Int) :
    AddressAutocompleteDistanceException(distance, "carpool_too_short", R.string.error_carpool_too_short)
