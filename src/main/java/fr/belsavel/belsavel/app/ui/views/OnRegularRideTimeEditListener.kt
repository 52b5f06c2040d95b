package fr.belsavel.belsavel.app.ui.views

import app.ride.RegularRideTimeBean.Weekday

/**
 * Told by [RegularRideTimeView] of every change the user makes to one day's regular ride hours.
 */
interface OnRegularRideTimeEditListener {
    /**
     * Times picked in the multi-day dialog; days holds the positions in Weekday.entries.
     */
    fun onRideTimeSelected(isDeparture: Boolean, hour: Int, minute: Int, days: List<Int>)

    fun onDepartureTimeChanged(day: Weekday, hour: Int, minute: Int)

    fun onReturnTimeChanged(day: Weekday, hour: Int, minute: Int)

    fun onDepartureToggled(day: Weekday)

    fun onReturnToggled(day: Weekday)
}
