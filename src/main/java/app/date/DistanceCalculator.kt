package app.date

import android.location.Location
import com.google.android.gms.maps.model.LatLng

object DistanceCalculator {

    /**
     * Straight-line distance in whole metres, 0 when either position is missing.
     */
    @JvmStatic
    fun distance(from: LatLng?, to: LatLng?): Int {
        if (from == null || to == null) return 0
        val results = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results)
        return results[0].toInt()
    }
}
