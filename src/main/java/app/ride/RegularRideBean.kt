package app.ride

import app.date.Logger
import app.poi.PoiUserBean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A weekly ride between two POIs identified by id. The POI objects are optional, and only the ids
 * and times reach JSON.
 */
class RegularRideBean(
    private val id: String,
    private var originPoiId: String,
    private var destinationPoiId: String,
    private var originPoi: PoiUserBean? = null,
    private var destinationPoi: PoiUserBean? = null,
    private val timesList: ArrayList<RegularRideTimeBean>,
    private val hasFavoriteDeparture: Boolean,
    private val hasFavoriteReturn: Boolean
) {

    fun addTime(regularRideTimeBean: RegularRideTimeBean) {
        timesList.add(regularRideTimeBean)
    }

    fun getDestinationPoi(): PoiUserBean? {
        return destinationPoi
    }

    fun getDestinationPoiId(): String {
        return destinationPoiId
    }

    fun hasFavoriteDeparture(): Boolean {
        return hasFavoriteDeparture
    }

    fun hasFavoriteReturn(): Boolean {
        return hasFavoriteReturn
    }

    fun getId(): String {
        return id
    }

    fun getOriginPoi(): PoiUserBean? {
        return originPoi
    }

    fun getOriginPoiId(): String {
        return originPoiId
    }

    /**
     * Returns the live list, so a caller's changes alter this ride.
     */
    fun getTimesList(): ArrayList<RegularRideTimeBean> {
        return timesList
    }

    fun setDestinationPoi(poi: PoiUserBean?) {
        destinationPoi = poi
    }

    fun setDestinationPoiId(poiId: String) {
        destinationPoiId = poiId
    }

    fun setOriginPoi(poi: PoiUserBean?) {
        originPoi = poi
    }

    fun setOriginPoiId(poiId: String) {
        originPoiId = poiId
    }

    /**
     * Writes the origin id, the destination id and a "days" array. The id, the POI objects and the
     * favourite flags are left out. Returns null after logging if a JSONException occurs.
     */
    fun toJson(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("origin", originPoiId)
            json.put("destination", destinationPoiId)
            val days = JSONArray()
            val size = timesList.size
            // List order becomes array order. RegularRideTimeBean.fromJson takes each day from its
            // array index, so a list not ordered monday first would come back with shifted days.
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
