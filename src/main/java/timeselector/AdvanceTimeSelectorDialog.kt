/*
 * Multi-day time selector: shows the weekday row and, on confirm, reports hour, minute and the
 * positions of the checked weekday buttons.
 */
package timeselector

class AdvanceTimeSelectorDialog(private val advanceListener: OnTimeSelectorAdvanceListener) : TimeSelectorDialog(
    advanceListener
) {

    override val isMultiDay: Boolean
        get() = true

    /**
     * Returns child positions rather than view ids, so position 0 is the first button added, in
     * Weekday.entries order.
     */
    private fun collectCheckedIndices(): List<Int> {
        val checkedButtonIds = getBinding().daysToggleGroup.checkedButtonIds
        val indices = ArrayList<Int>(10)
        for (id in checkedButtonIds) {
            indices.add(getBinding().daysToggleGroup.indexOfChild(getBinding().daysToggleGroup.findViewById(id)))
        }
        return indices
    }

    override fun onConfirm() {
        advanceListener.onTimesSelected(isShowSelectionTitle, readSelectedTime()[0], readSelectedTime()[1], collectCheckedIndices())
    }
}
