package fr.belsavel.belsavel.app.exceptions

import android.content.Context
import fr.belsavel.belsavel.R

/**
 * Exception triggered when the addresses are too short.
 *
 * @property distance the distance limit, in meters.
 */
class AddressesTooShortException(val distance: Int) : PoiCompatibilityForRideException("addresses_too_short") {

    override fun message(context: Context, from: String): String = context.getString(R.string.error_carpool_too_short, distance / 1000.0)
}
