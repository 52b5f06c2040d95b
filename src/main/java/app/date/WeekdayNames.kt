package app.date

import java.util.Locale

/**
 * Weekday names as labels.
 */
object WeekdayNames {

    /**
     * Capitalises the name, so "lundi" reads "Lundi" next to the other day labels.
     */
    fun translate(name: String): String {
        return name.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    }
}
