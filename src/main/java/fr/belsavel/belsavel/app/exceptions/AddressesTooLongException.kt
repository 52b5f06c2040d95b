package fr.belsavel.belsavel.app.exceptions

import android.content.Context
import fr.belsavel.belsavel.R

/**
 * Exception triggered when the addresses are too long.
 *
 * @property distance the distance limit, in meters.
 */
class AddressesTooLongException(val distance: Int) : PoiCompatibilityForRideException("addresses_too_long") {

    override fun message(context: Context, from: String): String = context.getString(R.string.error_carpool_too_long, distance / 1000.0)
}
