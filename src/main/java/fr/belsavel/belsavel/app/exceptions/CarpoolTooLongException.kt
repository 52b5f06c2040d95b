package fr.belsavel.belsavel.app.exceptions

import fr.belsavel.belsavel.R

/**
 * Exception triggered when the carpool is too long.
 *
 * @property distance the distance limit, in meters.
 */
class CarpoolTooLongException(val distance: Int) :
    AddressAutocompleteDistanceException(distance, "carpool_too_long", R.string.error_carpool_too_long)
