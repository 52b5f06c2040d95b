/*
 * Holds one regular ride: origin and destination ids, optional resolved points of interest,
 * per-day times and two favorite flags. It serializes itself to JSON by delegating each day to
 * RegularRideTimeBean.toJson.
 */
package app.ride

import app.date.Logger
import app.poi.PoiUserBean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RegularRideBean(
    val id: String,
    var originPoiId: String,
    var destinationPoiId: String,
    var originPoi: PoiUserBean? = null,
    var destinationPoi: PoiUserBean? = null,
    val timesList: ArrayList<RegularRideTimeBean>,
    val hasFavoriteDeparture: Boolean,
    val hasFavoriteReturn: Boolean
) {

    /**
     * Appends to the same list object passed to the constructor, so the caller's list grows too;
     * nothing checks for a duplicate day.
     */
    fun addTime(regularRideTimeBean: RegularRideTimeBean) {
        timesList.add(regularRideTimeBean)
    }

    fun hasFavoriteDeparture(): Boolean {
        return hasFavoriteDeparture
    }

    fun hasFavoriteReturn(): Boolean {
        return hasFavoriteReturn
    }

    /**
     * Only the two ids and the days are written; id, resolved points and favorite flags are left
     * out, and a JSONException is logged and yields null.
     */
    fun toJson(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("origin", originPoiId)
            json.put("destination", destinationPoiId)
            // Days go out in list order, and RegularRideTimeBean.fromJson takes the weekday from
            // the array index, so the list must follow Weekday order from monday for days to
            // survive a round trip.
            val days = JSONArray()
            val size = timesList.size
            for (i in 0 until size) {
                days.put(timesList[i].toJson())
            }
            json.put("days", days)
            return json
        } catch (e: JSONException) {
            Logger.error("Ridewell", "build json for regular ride", e)
            return null
        }
    }

    override fun toString(): String {
        return "RegularRideBean(id=$id, originPoiId=$originPoiId, destinationPoiId=$destinationPoiId, originPoi=$originPoi, destinationPoi=$destinationPoi, timesList=$timesList, hasFavoriteDeparture=$hasFavoriteDeparture, hasFavoriteReturn=$hasFavoriteReturn)"
    }

}
