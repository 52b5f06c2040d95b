/*
 * Callback for the single-day selector, receiving the confirmed hour and minute.
 */
package timeselector

interface OnTimeSelectSingleDayListener : TimeSelectorDialog.OnTimeSelectorListener {
    fun onTimeSelected(showSelectionTitle: Boolean, selectedHour: Int, selectedMinute: Int)
}
