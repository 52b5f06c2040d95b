package app.ui.picker

import android.widget.NumberPicker

/**
 * Fills the time wheels. The wheel values are indices into the given entries, which the picker
 * shows as its labels.
 */
object NumberPickerUtils {

    @JvmStatic
    fun setNumberPickerTextSize(picker: NumberPicker, values: List<String>) {
        // The displayed values are set after a reset, so the range never exceeds the old labels.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = values.size - 1
        picker.displayedValues = values.toTypedArray()
    }
}
