/*
 * Validates and formats plates on a compacted form, so typed spaces, dashes and lower case are
 * accepted.
 */
package app.date

import java.util.Locale

/**
 * French registration plates, such as "AB-123-CD".
 */
object PlateNumbers {

    private val plateRegex = Regex("^[A-Z]{2}[0-9]{3}[A-Z]{2}$")

    /**
     * Without spaces and dashes, upper case.
     */
    private fun compact(plateNumber: String) = plateNumber.replace(Regex("[\\s-]"), "").uppercase(Locale.ROOT)

    @JvmStatic
    fun isValidPlateNumber(plateNumber: String): Boolean = plateRegex.matches(compact(plateNumber))

    @JvmStatic
    fun formatPlateNumber(plateNumber: String): String {
        val plate = compact(plateNumber)
        // Expects a valid plate: "ab 123cd" compacts to "AB123CD" and is split 2-3-2 into
        // "AB-123-CD". A compacted text under 5 characters makes substring throw.
        return "${plate.substring(0, 2)}-${plate.substring(2, 5)}-${plate.substring(5)}"
    }
}
