package app.model

import com.google.android.gms.maps.model.LatLng
import polyline.PolylineDecoder

/**
 * A route the user drives between home and work, as a map polyline with its label. It is chosen
 * for one direction of the regular ride: the morning departure or the evening return.
 */
data class FavoriteTrack(val polyline: String, val label: String) {
    companion object {
        /** Extra key of the direction, [TYPE_DEPARTURE] or [TYPE_RETURN]; the other name is the same key. */
        const val EXTRA_DIRECTION = "extra_direction"
        const val EXTRA_TYPE = EXTRA_DIRECTION
        const val TYPE_DEPARTURE = "departure"
        const val TYPE_RETURN = "return"
        const val DIRECTION_DEFAULT = TYPE_DEPARTURE
    }

    /** The id the track list gives this track on screen (its radio button). */
    var id: Int = 0

    /** Whether the user chose this track. */
    var isSelected: Boolean = false

    /** The points of the decoded polyline. */
    val points: List<LatLng> get() = PolylineDecoder.decode(polyline)
}
