/*
 * Single-day time selector: hides the weekday row and reports only the confirmed hour and minute
 * to its listener.
 */
package timeselector

class SingleDayTimeSelectorDialog(private val singleDayListener: OnTimeSelectSingleDayListener) : TimeSelectorDialog(
    singleDayListener
) {
    override val isMultiDay: Boolean
        get() = false

    override fun onConfirm() {
        singleDayListener.onTimeSelected(isShowSelectionTitle, readSelectedTime()[0], readSelectedTime()[1])
    }
}
