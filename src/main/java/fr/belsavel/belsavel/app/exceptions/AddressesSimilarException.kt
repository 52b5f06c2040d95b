package fr.belsavel.belsavel.app.exceptions

import android.content.Context
import fr.belsavel.belsavel.R

/**
 * Exception triggered on a addresses similar error.
 */
class AddressesSimilarException : PoiCompatibilityForRideException("addresses_similar") {

    override fun message(context: Context, from: String): String = context.getString(R.string.error_addresses_similar)
}
