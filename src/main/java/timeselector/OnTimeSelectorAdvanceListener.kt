/*
 * Callback for the multi-day selector, receiving hour, minute and checked weekday positions.
 */
package timeselector

interface OnTimeSelectorAdvanceListener : TimeSelectorDialog.OnTimeSelectorListener {
    fun onTimesSelected(
        showSelectionTitle: Boolean,
        selectedHour: Int,
        selectedMinute: Int,
        list: List<Int>
    )
}
