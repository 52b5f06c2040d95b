package app.date

import java.util.Date

object TimeConverter {

    /**
     * Dates are stored as epoch milliseconds, with 0 for none.
     */
    @JvmStatic
    fun fromMillis(millis: Long): Date? = if (millis == 0L) null else Date(millis)
}
