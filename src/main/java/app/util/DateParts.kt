package app.util

import java.util.Calendar
import java.util.Date

/**
 * Calendar fields of a date in the device's zone. The month counts from 0, as in Calendar.
 */
object DateParts {

    fun year(date: Date): Int = field(date, Calendar.YEAR)

    fun month(date: Date): Int = field(date, Calendar.MONTH)

    fun dayOfMonth(date: Date): Int = field(date, Calendar.DAY_OF_MONTH)

    private fun field(date: Date, field: Int): Int {
        return Calendar.getInstance().apply { time = date }.get(field)
    }
}
