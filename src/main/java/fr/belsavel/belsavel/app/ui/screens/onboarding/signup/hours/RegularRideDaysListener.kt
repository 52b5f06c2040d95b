package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours

import android.widget.LinearLayout
import androidx.core.view.get
import app.ride.RegularRideTimeBean
import fr.belsavel.belsavel.app.ui.views.OnRegularRideTimeEditListener
import fr.belsavel.belsavel.app.ui.views.RegularRideTimeView
import viewmodel.SignUpHoursViewModel

/**
 * The day rows' listener of the hours screens (the sign-up step and the regular ride's hours):
 * each change goes to its row and to the hours' view model.
 */
class RegularRideDaysListener(
    private val timesLinearLayout: LinearLayout,
    private val signupHoursViewModel: SignUpHoursViewModel,
) : OnRegularRideTimeEditListener {

    override fun onDepartureTimeChanged(day: RegularRideTimeBean.Weekday, hour: Int, minute: Int) {
        signupHoursViewModel.setDayTime(day, hour, minute)
    }

    override fun onReturnTimeChanged(day: RegularRideTimeBean.Weekday, hour: Int, minute: Int) {
        signupHoursViewModel.setDayRange(day, hour, minute)
    }

    override fun onRideTimeSelected(isReturn: Boolean, hour: Int, minute: Int, days: List<Int>) {
        days.forEach { dayIndex ->
            val dayView = (timesLinearLayout[dayIndex] as RegularRideTimeView)
            dayView.updateTime(isReturn, hour, minute)
            // The flag is the dialog's isReturn: a departure goes through setDayTime, a return
            // through setDayRange, as updateTime does.
            if (!isReturn) {
                signupHoursViewModel.setDayTime(RegularRideTimeBean.Weekday.entries[dayIndex], hour, minute)
            } else {
                signupHoursViewModel.setDayRange(RegularRideTimeBean.Weekday.entries[dayIndex], hour, minute)
            }
        }
    }

    override fun onDepartureToggled(day: RegularRideTimeBean.Weekday) {
        signupHoursViewModel.resetDay(day)
    }

    override fun onReturnToggled(day: RegularRideTimeBean.Weekday) {
        signupHoursViewModel.clearDay(day)
    }
}
