/*
 * Holds one weekday's departure and return times, each with an on/off flag, and converts to and
 * from a JSON object. The comparison helpers let callers compare two days' flags or times
 * separately. fromJson maps an array index to a Weekday by enum order.
 */
package app.ride

import app.date.Logger
import org.json.JSONException
import org.json.JSONObject

class RegularRideTimeBean(
    val day: Weekday,
    var departureHour: Int,
    var departureMinute: Int,
    var returnHour: Int,
    var returnMinute: Int,
    var isDepartureEnabled: Boolean,
    var isReturnEnabled: Boolean
) {

    fun hasSameEnabledFlags(other: RegularRideTimeBean): Boolean {
        return (isDepartureEnabled == other.isDepartureEnabled
                && isReturnEnabled == other.isReturnEnabled)
    }

    /**
     * Compares only the four hour and minute fields; day and enabled flags are ignored.
     */
    fun hasSameTimes(other: RegularRideTimeBean): Boolean {
        return (departureHour == other.departureHour
                && departureMinute == other.departureMinute
                && returnHour == other.returnHour
                && returnMinute == other.returnMinute)
    }

    /**
     * Stores hour and minute as given, with no range check.
     */
    fun setDeparture(hour: Int, minute: Int) {
        departureHour = hour
        departureMinute = minute
    }

    fun setReturn(hour: Int, minute: Int) {
        returnHour = hour
        returnMinute = minute
    }

    fun toJson(): JSONObject? {
        try {
            val json = JSONObject()
            // The day is written as its enum name, such as "monday", but fromJson ignores this key
            // and uses the array index instead.
            json.put("day", day.name)
            json.put("departure_hour", departureHour)
            json.put("departure_minute", departureMinute)
            json.put("return_hour", returnHour)
            json.put("return_minute", returnMinute)
            json.put("is_departure_enabled", isDepartureEnabled)
            json.put("is_return_enabled", isReturnEnabled)
            return json
        } catch (e: JSONException) {
            Logger.error("Ridewell", "build json for regular ride", e)
            return null
        }
    }

    fun toggleDepartureEnabled() {
        isDepartureEnabled = !isDepartureEnabled
    }

    fun toggleReturnEnabled() {
        isReturnEnabled = !isReturnEnabled
    }

    override fun toString(): String {
        return "RegularRideTimeBean(day=$day, departureHour=$departureHour, departureMinute=$departureMinute, returnHour=$returnHour, returnMinute=$returnMinute, isDepartureEnabled=$isDepartureEnabled, isReturnEnabled=$isReturnEnabled)"
    }

    /**
     * Declaration order sets the ordinals, monday 0 through sunday 6, which fromJson relies on;
     * only saturday and sunday are non-working.
     */
    enum class Weekday(private val isWorking: Boolean) {
        monday(true), tuesday(true), wednesday(true), thursday(true), friday(
            true
        ),
        saturday(false), sunday(false);

        fun isWorking(): Boolean {
            return isWorking
        }
    }

    companion object {
        // the day is taken from the index of the JSONObject in the JSONArray,
        // so the caller passes it in when deserializing
        fun fromJson(day: Int, json: JSONObject): RegularRideTimeBean {
            // Index 2 gives wednesday; an index outside 0..6 throws
            // ArrayIndexOutOfBoundsException, and a missing key makes getInt or getBoolean throw
            // JSONException.
            return RegularRideTimeBean(
                Weekday.values()[day],
                json.getInt("departure_hour"),
                json.getInt("departure_minute"),
                json.getInt("return_hour"),
                json.getInt("return_minute"),
                json.getBoolean("is_departure_enabled"),
                json.getBoolean("is_return_enabled")
            )
        }
    }
}
