package app.ride

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegularRideTimeBeanTest {

    @Test
    fun weekStoredAsJsonComesBackWithDaysFromArrayPositions() {
        val week = RegularRideTimeBean.Weekday.values().map {
            RegularRideTimeBean(it, 7, 45, 18, 0, it.isWorking(), it.isWorking())
        }
        val stored = JSONArray(week.map { it.toJson() }).toString()

        val read = JSONArray(stored).let { array ->
            (0 until array.length()).map { RegularRideTimeBean.fromJson(it, array.getJSONObject(it)) }
        }

        assertEquals(week.map { it.day }, read.map { it.day })
        assertTrue(read.zip(week).all { (a, b) -> a.hasSameTimes(b) && a.hasSameEnabledFlags(b) })
        assertEquals(false, read[5].isDepartureEnabled)
    }
}
