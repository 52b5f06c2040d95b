package fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours

import analytics.trackActionEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import app.date.DateUtils
import app.ui.binding.InstantRideSelectHoursBinding
import com.google.android.material.button.MaterialButtonToggleGroup
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import app.carpool.request.CarpoolRequest
import app.carpool.request.InstantRideRequest
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryActivity
import fr.belsavel.belsavel.app.ui.views.NumberPickerView
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs

/**
 * Allows the selection of the exact hours of an instant ride.
 */
@AndroidEntryPoint
class InstantRideSelectHoursFragment : Hilt_InstantRideSelectHoursFragment(), View.OnClickListener,
    MaterialButtonToggleGroup.OnButtonCheckedListener, NumberPickerView.OnValueChangedListener {

    /**
     * Index of the checked preset (0 = 5, 1 = 15, 2 = 30 minutes) sent to analytics. It is null
     * once a picker is moved by hand.
     */
    private var delayBeforeDeparture: Int? = null
    private var _binding: InstantRideSelectHoursBinding? = null
    private val handler = Handler(Looper.getMainLooper())

    private val binding: InstantRideSelectHoursBinding
        get() = _binding!!

    @Inject
    lateinit var dateUtils: DateUtils

    /**
     * Calendar built from the day, hour and minute values currently pointed out by the pickers.
     */
    private val selectedCalendar: Calendar
        get() {
            // Pickers hold indices into lists that may start at the current hour, so the label is
            // parsed. With hours starting at "14", index 2 gives 16.
            val hour = binding.hourPicker.displayedValues[binding.hourPicker.value].toInt()
            val minutes = binding.minutePicker.displayedValues[binding.minutePicker.value].toInt()
            val calendar = Calendar.getInstance()
            calendar.time = dateUtils.startOfDay(Date())
            // The day picker value is the offset in days from today, and 0 is today.
            calendar.add(Calendar.DAY_OF_MONTH, binding.dayPicker.value)
            calendar[Calendar.HOUR] = hour
            calendar[Calendar.MINUTE] = minutes
            return calendar
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = InstantRideSelectHoursBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        _binding = null
    }

    /**
     * Among other things, this method updates the selected pickers and
     * the picker values if necessary.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.inFiveMinutesButton.text = getString(R.string.instant_ride_select_hours_in_x, 5)
        binding.inFifteenMinutesButton.text = getString(R.string.instant_ride_select_hours_in_x, 15)
        binding.inThirtyMinutesButton.text = getString(R.string.instant_ride_select_hours_in_x, 30)

        binding.delayToggleGroup.addOnButtonCheckedListener(this)

        binding.validateButton.setOnClickListener(this)

        val now = dateUtils.roundToFiveMinutes(Calendar.getInstance(), 5)
        // Hours start from the current hour and minutes from the current rounded minute, so
        // earlier times today are not offered at first.
        populatePickers(now, true, true, true, true)

        val carpoolRequest =
            arguments?.let { BundleCompat.getParcelable(it, "extra_carpool_request", CarpoolRequest::class.java) }
        val savedDate: Date? = carpoolRequest?.date
        // Only a saved date still in the future is restored. No preset is shown as checked for it.
        if (savedDate != null && savedDate.after(now.time)) {
            binding.delayToggleGroup.clearChecked()
            handler.postDelayed({
                selectDateDelayed(this@InstantRideSelectHoursFragment, savedDate)
            }, 500)
        }

        binding.dayPicker.setOnValueChangedListener(this)
        binding.hourPicker.setOnValueChangedListener(this)
        binding.minutePicker.setOnValueChangedListener(this)
    }

    override fun onButtonChecked(
        group: MaterialButtonToggleGroup,
        checkedId: Int,
        isChecked: Boolean
    ) {
        // This is also called when a button is unchecked. Only the newly checked one changes the
        // pickers.
        if (isChecked) {
            // Update delay before departure value and hour slider
            val inXMinutes: Int
            when (checkedId) {
                binding.inFiveMinutesButton.id -> {
                    delayBeforeDeparture = 0
                    inXMinutes = 5
                }

                binding.inFifteenMinutesButton.id -> {
                    delayBeforeDeparture = 1
                    inXMinutes = 15
                }

                else -> {
                    delayBeforeDeparture = 2
                    inXMinutes = 30
                }
            }
            val calendar = dateUtils.roundToFiveMinutes(Calendar.getInstance(), inXMinutes)
            setPickerValues(calendar, true, true, true, true)
        }
    }

    /**
     * Moves the pickers to [calendar], first repopulating the hour and minute pickers
     * so that past times of today cannot be chosen.
     */
    private fun setPickerValues(
        calendar: Calendar, shouldUpdateDay: Boolean, shouldUpdateHours: Boolean, shouldUpdateMinutes: Boolean,
        animate: Boolean
    ) {
        val now = Calendar.getInstance()
        val nowRounded = dateUtils.roundToFiveMinutes(now, 5)
        // Only the day of month is compared. When the hour is before the current hour, no list is
        // repopulated.
        if (calendar[Calendar.DAY_OF_MONTH] == nowRounded[Calendar.DAY_OF_MONTH]) {
            if (calendar[Calendar.HOUR_OF_DAY] > nowRounded[Calendar.HOUR_OF_DAY]) {
                // Hours start from the current hour, minutes from zero
                nowRounded[Calendar.MINUTE] = 0
                populatePickers(nowRounded, true, false, true, true)
            } else if (calendar[Calendar.HOUR_OF_DAY] == nowRounded[Calendar.HOUR_OF_DAY]) {
                // Minutes are always >= nowRounded minutes
                populatePickers(nowRounded, true, false, true, true)
            }
        } else {
            // Another day: any hour and minute can be chosen
            populatePickers(calendar, false, false, true, true)
        }
        if (shouldUpdateDay) {
            // abs keeps the day index non-negative whatever sign daysSince returns.
            val daysFromNow: Int = abs(dateUtils.daysSince(calendar.time))
            if (animate) {
                binding.dayPicker.setValue(daysFromNow, false)
            } else {
                binding.dayPicker.value = daysFromNow
            }
        }
        if (shouldUpdateHours) {
            // The index is found by label because lists can start at any hour. It stays -1 if the
            // label is absent.
            var indexValue = -1
            val hourValue = "%02d".format(Locale.getDefault(), calendar[Calendar.HOUR_OF_DAY])
            for ((foundIndex, value) in binding.hourPicker.displayedValues.withIndex()) {
                if (value == hourValue) {
                    indexValue = foundIndex
                    break
                }
            }
            if (animate) {
                binding.hourPicker.setValue(indexValue, false)
            } else {
                binding.hourPicker.value = indexValue
            }
        }
        if (shouldUpdateMinutes) {
            var indexValue = -1
            // Only minutes that are a multiple of 5 starting from the list's first value match a
            // label, e.g. "35".
            val minutesValue = "%02d".format(Locale.getDefault(), calendar[Calendar.MINUTE])
            for ((foundIndex, value) in binding.minutePicker.displayedValues.withIndex()) {
                if (value == minutesValue) {
                    indexValue = foundIndex
                    break
                }
            }
            if (animate) {
                binding.minutePicker.setValue(indexValue, false)
            } else {
                binding.minutePicker.value = indexValue
            }
        }
    }

    /**
     * Populate pickers with displayed values.
     * When [keepValue] is true, hours and minutes start from those of [calendar], otherwise from zero.
     */
    private fun populatePickers(
        calendar: Calendar,
        keepValue: Boolean,
        populateDays: Boolean,
        populateHours: Boolean,
        populateMinutes: Boolean
    ) {
        if (populateDays) {
            // Seven days: today (index 0) plus the six following days.
            val daysDisplayedValues = Array(7) { "" }
            for (i in 0..6) {
                daysDisplayedValues[i] = if (i == 0) getString(R.string.date_today) else dateUtils.formatShortDate(
                    dateUtils.addDays(
                        dateUtils.startOfDay(
                            Date()
                        ), i
                    )
                )
            }
            binding.dayPicker.displayedValues = daysDisplayedValues
        }
        if (populateHours) {
            val hoursDisplayedValues = ArrayList<String>()
            // Starting at hour 14 gives 10 labels, 14 through 23.
            val from = if (keepValue) calendar[Calendar.HOUR_OF_DAY] else 0
            for (hour in from..23) {
                hoursDisplayedValues.add("%02d".format(Locale.getDefault(), hour))
            }
            binding.hourPicker.displayedValues = hoursDisplayedValues.toTypedArray()
        }
        if (populateMinutes) {
            val minutesDisplayedValues = ArrayList<String>()
            // Starting at 0 gives 12 labels (00 to 55). Starting at 40 gives 40, 45, 50, 55.
            val from = if (keepValue) calendar[Calendar.MINUTE] else 0
            val until = 55
            for (minute in from..until step 5) {
                minutesDisplayedValues.add("%02d".format(Locale.getDefault(), minute))
            }
            binding.minutePicker.displayedValues = minutesDisplayedValues.toTypedArray()
        }
    }

    /**
     * Repopulates the hour and minute pickers when the day or the hour changes,
     * so that past times of today cannot be chosen.
     */
    override fun onValueChange(picker: NumberPickerView, oldValue: Int, newValue: Int) {
        // The limits below are computed from the rounded current time.
        val now = dateUtils.roundToFiveMinutes(Calendar.getInstance(), 5)
        val selectedCalendar = selectedCalendar

        // Never go back in time
        selectedCalendar[Calendar.HOUR_OF_DAY] =
            selectedCalendar[Calendar.HOUR_OF_DAY].coerceAtLeast(now[Calendar.HOUR_OF_DAY])
        if (selectedCalendar[Calendar.HOUR_OF_DAY] == now[Calendar.HOUR_OF_DAY]) {
            selectedCalendar[Calendar.MINUTE] = selectedCalendar[Calendar.MINUTE].coerceAtLeast(now[Calendar.MINUTE])
        }

        // Day picker changed
        if (picker.id == binding.dayPicker.id) {
            // Index 0 is today.
            if (newValue == 0) {
                // Picker has been updated to match today, make sure hours/minutes are not before now
                populatePickers(now, true, false, true, true)
                setPickerValues(selectedCalendar, false, true, true, false)
            } else if (oldValue == 0 && newValue >= 1) {
                // Picker moved from today to a later day, all hours and minutes become available
                populatePickers(now, false, false, true, true)
                setPickerValues(selectedCalendar, false, true, true, false)
            }
        } else if (picker.id == binding.hourPicker.id) {
            // Hour picker changed while the day is today
            if (binding.dayPicker.value == 0) {
                // Back on the current hour: minutes start from now
                if (newValue == 0) {
                    populatePickers(now, true, false, false, true)
                    setPickerValues(selectedCalendar, false, true, true, false)
                } else if (oldValue == 0 && newValue >= 1) {
                    // A later hour: all minutes become available
                    now[Calendar.MINUTE] = 0

                    // Update minute picker
                    populatePickers(now, true, false, false, true)
                    setPickerValues(selectedCalendar, false, true, true, false)
                }
            }
        }

        // When using the picker, the selected button should not be marked as selected
        binding.delayToggleGroup.clearChecked()
        // This leaves the analytics event without a preset index.
        this.delayBeforeDeparture = null
    }

    /**
     * Display the summary page, or return the updated request to the calling activity
     * when the instant ride request is tagged as "is instant".
     */
    override fun onClick(v: View) {
        if (v.id == binding.validateButton.id) {
            // org.json removes the key when put is given null, so the event has no
            // delay_before_departure after manual picking.
            val args = JSONObject()
            args.put(
                "delay_before_departure",
                delayBeforeDeparture
            )
            trackActionEvent(requireContext(), "instant_ride_select_hours_completed", args)
            // The date is read from the pickers at click time, not from the last preset.
            val calendar = selectedCalendar

            // Return or transition to summary
            val carpoolRequest =
                arguments?.let { BundleCompat.getParcelable(it, "extra_carpool_request", CarpoolRequest::class.java) }

            // Update carpool Request with selected date
            carpoolRequest?.setDate(calendar.time)

            // Not yet an instant ride: continue to the summary page
            if (!(carpoolRequest?.requestType as InstantRideRequest).isInstant()) {
                val intent = Intent(activity, InstantRideSummaryActivity::class.java)
                intent.putExtra("extra_carpool_request", carpoolRequest)
                resultLauncher.launch(intent)
            } else {
                // Return the updated request to the calling activity
                val extra = Bundle()
                extra.putParcelable(
                    "extra_carpool_request",
                    carpoolRequest
                )
                val intent = Intent()
                intent.putExtras(extra)
                // Once the fragment is detached, activity is null and no result is set.
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }

    /**
     * Selects the given date in the pickers; when it is not today, its time is applied after a short delay.
     */
    private fun selectDateDelayed(fragment: InstantRideSelectHoursFragment, date: Date) {
        val whenCalendar = Calendar.getInstance()
        whenCalendar.time = date
        // For today, one call is enough: setPickerValues repopulates the hours from the current
        // hour before selecting.
        if (fragment.dateUtils.isToday(date)) {
            // Requested date is today therefore populate it with the given time
            fragment.setPickerValues(whenCalendar, true, true, true, true)
        } else {
            // Default values are the requested date at midnight
            val now = Calendar.getInstance()
            now.time = date
            // The day is selected first, with hour and minute at zero. The requested time follows
            // 500 ms later.
            now[Calendar.HOUR_OF_DAY] = 0
            now[Calendar.MINUTE] = 0
            fragment.setPickerValues(now, true, true, true, true)
            // Then apply the requested time
            fragment.handler.postDelayed(
                { applyCalendarDelayed(fragment, whenCalendar) }, 500
            )
        }
    }

    /**
     * Select the given calendar day and hours.
     * It is assumed that the calendar time is in the future.
     */
    private fun applyCalendarDelayed(
        fragment: InstantRideSelectHoursFragment,
        whenCalendar: Calendar
    ) {
        fragment.setPickerValues(whenCalendar, true, true, true, true)
    }

    companion object {
        /**
         * The request goes through arguments so it is still there after the fragment is recreated.
         * A null request is stored as null.
         */
        fun newInstance(carpoolRequest: CarpoolRequest?) =
            InstantRideSelectHoursFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "extra_carpool_request", carpoolRequest
                    )
                }
            }
    }
}
