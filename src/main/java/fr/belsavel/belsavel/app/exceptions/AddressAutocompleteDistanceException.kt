package fr.belsavel.belsavel.app.exceptions

import android.content.Context
import androidx.annotation.StringRes
import org.json.JSONObject

/**
 * Exception triggered on a address autocomplete distance error: the chosen points are too close
 * or too far apart for a carpool.
 *
 * @param limit the distance limit, in meters.
 * @param reason the name of the error in analytics events.
 * @param messageResId the text shown to the user, with the limit in kilometers as its argument.
 */
abstract class AddressAutocompleteDistanceException(
    private val limit: Int,
    private val reason: String,
    @StringRes private val messageResId: Int
) : Exception() {

    /** The analytics properties of the error: its reason and the limit in meters. */
    val properties: JSONObject
        get() = JSONObject().put("reason", reason).put("distance", limit)

    fun toMessage(context: Context): String = context.getString(messageResId, limit / 1000.0)

    /** The kind of distance error, as named in analytics events. */
    val kind: String get() = reason

    /** The message shown to the user; [from] names the screen showing it. */
    fun getDescription(context: Context, from: String): String = toMessage(context)
}
