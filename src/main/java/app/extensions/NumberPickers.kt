package app.extensions

import android.widget.NumberPicker

/**
 * Shows the values in the picker, keeping the selected index when it still fits.
 */
fun NumberPicker.setValues(values: List<String>) {
    // The displayed values are cleared first: the picker checks them against the new range.
    displayedValues = null
    minValue = 0
    maxValue = values.size - 1
    displayedValues = values.toTypedArray()
}
