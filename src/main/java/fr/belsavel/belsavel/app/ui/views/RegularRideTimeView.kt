/*
 * Edits one weekday's regular ride: a day label, a departure and a return time picker, and a
 * switch enabling each. The init block fills pickers and switches from the constructor arguments.
 * Every later change is then reported to the OnRegularRideTimeEditListener, keyed by the row's
 * day. The analytics manager logs when the dialog is seen and when a time selection completes.
 */
package fr.belsavel.belsavel.app.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.fragment.app.FragmentManager
import analytics.AnalyticsManager
import app.date.DateUtils
import app.ride.RegularRideTimeBean
import app.ui.binding.RegularRideHoursBinding
import org.json.JSONObject
import timeselector.OnTimeSelectorAdvanceListener
import javax.inject.Inject

@SuppressLint("ViewConstructor")
class RegularRideTimeView(
        context: Context,
        private val analyticsManager: AnalyticsManager,
        fragmentManager: FragmentManager,
        private val onRegularRideTimeEditListener: OnRegularRideTimeEditListener,
        private val day: RegularRideTimeBean.Weekday,
        departureHour: Int,
        departureMinute: Int,
        returnHour: Int,
        returnMinute: Int,
        isDepartureEnabled: Boolean,
        isReturnEnabled: Boolean,
        private val from: String
): AbstractRegularRideTimeView(context), CompoundButton.OnCheckedChangeListener, OnTimeSelectorAdvanceListener {

    @Inject lateinit var dateUtils: DateUtils

    val binding: RegularRideHoursBinding = RegularRideHoursBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        this.addView(binding.root)

        binding.dayText.text = dateUtils.getDayName(day)
        binding.departureBelsavelFormTime.setup(fragmentManager, this, day = day)
        binding.returnBelsavelFormTime.setup(fragmentManager, this, true, day)
        binding.departureBelsavelFormTime.setTime(departureHour, departureMinute)
        binding.returnBelsavelFormTime.setTime(returnHour, returnMinute)
        binding.departureSwitch.isChecked = isDepartureEnabled
        binding.departureBelsavelFormTime.toggle = isDepartureEnabled
        binding.returnSwitch.isChecked = isReturnEnabled
        binding.returnBelsavelFormTime.toggle = isReturnEnabled
        // Listeners are attached only after the initial isChecked values are set, so restoring
        // saved state does not fire onDepartureToggled or onReturnToggled.
        binding.departureSwitch.setOnCheckedChangeListener(this)
        binding.returnSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Logs how many days the selection covers, so three days gives count_day_selected 3, then
     * passes the same values on to the edit listener.
     */
    override fun onTimesSelected(isDeparture: Boolean, hours: Int, minutes: Int, days: List<Int>) {
        val properties = JSONObject()
        properties.put("count_day_selected", days.size)
        analyticsManager.trackActionEvent("regular_ride_hours_dialog_completed", properties)
        onRegularRideTimeEditListener.onRideTimeSelected(isDeparture, hours, minutes, days)
    }

    /**
     * A true isDeparture writes to the return picker and reports onReturnTimeChanged; false writes
     * to the departure picker. Checking the switch fires onCheckedChanged only if it was off, and
     * that handler then reports the toggle and enables the picker.
     */
    fun updateTime(isDeparture: Boolean, hour: Int, minute: Int) {
        when {
            isDeparture -> {
                binding.returnBelsavelFormTime.setTime(hour, minute)
                onRegularRideTimeEditListener.onReturnTimeChanged(day, hour, minute)
                binding.returnSwitch.isChecked = true
            }

            else -> {
                binding.departureBelsavelFormTime.setTime(hour, minute)
                onRegularRideTimeEditListener.onDepartureTimeChanged(day, hour, minute)
                binding.departureSwitch.isChecked = true
            }
        }
    }

    /**
     * Records which screen opened the dialog, taken from the from constructor argument.
     */
    override fun onViewReady() {
        super.onViewReady()
        val properties = JSONObject()
        properties.put("from", from)
        analyticsManager.trackActionEvent("regular_ride_hours_dialog_seen", properties)
    }

    override fun onDialogDismissed() {
        super.onDialogDismissed()
    }

    override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
        val buttonId = v.id
        when {
            // The toggle callbacks carry only the day, not the new state, so the listener has to
            // track whether each leg is on; the picker's toggle mirrors the switch.
            buttonId == binding.departureSwitch.id -> {
                onRegularRideTimeEditListener.onDepartureToggled(day)
                binding.departureBelsavelFormTime.toggle = isChecked
            }

            buttonId == binding.returnSwitch.id -> {
                onRegularRideTimeEditListener.onReturnToggled(day)
                binding.returnBelsavelFormTime.toggle = isChecked
            }
        }
    }
}
