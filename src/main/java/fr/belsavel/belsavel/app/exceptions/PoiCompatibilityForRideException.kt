package fr.belsavel.belsavel.app.exceptions

import android.content.Context

/**
 * Exception triggered on a poi compatibility for ride error: the two places of a ride are the
 * same, or too close or too far apart for a carpool.
 *
 * @property kind the name of the error in analytics events.
 */
abstract class PoiCompatibilityForRideException(val kind: String) : Exception() {

    /** The message shown to the user; [from] names the screen showing it. */
    abstract fun message(context: Context, from: String): String
}
