/*
 * Lets the user pick a new expected pickup time for a MatchBean passed in the fragment arguments,
 * then writes it back to the bean on confirm. initViews gets the allowed window from dateUtils and
 * fills the hour and minute pickers, places them on the bean's current time, then narrows the
 * minute picker each time the hour changes. The shared calendar keeps the day of the existing
 * pickup time and takes hour and minute from the pickers. The time table view previews it after
 * each change, and onClick copies it into the bean before calling the listener.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import app.date.DateUtils
import app.extensions.setValues
import listener.DialogListener
import app.ui.binding.TimeTableDialogBinding
import fr.belsavel.belsavel.R
import match.MatchBean
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Bottom sheet for picking a match time within the window from dateUtils.getDateRange. The
 * hours picker spans the window's hours, and the minutes picker narrows at the window's first and
 * last hour.
 */
class MatchTimeDialog : BaseDialogFragment(), View.OnClickListener {

    private var _binding: TimeTableDialogBinding? = null

    @Inject
    lateinit var dateUtils: DateUtils

    private var listener: DialogListener? = null

    /**
     * Set in onCreate from the "extra_match" argument, which newInstance always supplies; it is
     * read before any view setup.
     */
    lateinit var updatedTimeMatchBean: MatchBean

    /**
     * Replaced in populatePickers by the two-digit labels of the window's hours;
     * updateMinuteValues reads its size to tell the first and last hour apart.
     */
    private var hours = DateUtils.getHours()
    private val minutes = DateUtils.getMinutes()

    /**
     * Both lists start as the full minute list and are narrowed in populatePickers to the minutes
     * allowed in the window's first and last hour.
     */
    private var minutesForFirstHour = minutes
    private var minutesForLastHour = minutes

    /**
     * The list the minute picker currently shows; updateMinuteValues needs the previous one to
     * carry the selected minute over to the new list.
     */
    private var activeMinutes = minutes

    /**
     * Holds the date of the bean's pickup time with the picked hour and minute; shared by
     * restoreSelectedTime, updateSelectedTime and onClick.
     */
    private val calendar = Calendar.getInstance()

    companion object {
        fun newInstance(matchBean: MatchBean): MatchTimeDialog {
            val fragment = MatchTimeDialog()
            val args = Bundle()
            args.putParcelable("extra_match", matchBean)
            fragment.arguments = args
            return fragment
        }
    }

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.TranslucentDialog)
        val args = arguments
        if (args != null) {
            updatedTimeMatchBean = BundleCompat.getParcelable(args, "extra_match", MatchBean::class.java) as MatchBean
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TimeTableDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            dimAmount = 0.5F
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        dialog?.window?.apply {
            val inset = resources.getDimensionPixelSize(R.dimen.margin_tiny)
            val backgroundDrawable: Drawable = ColorDrawable(Color.TRANSPARENT)
            val insetDrawable = InsetDrawable(backgroundDrawable, inset)
            setBackgroundDrawable(insetDrawable)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.firstButton.setOnClickListener(this)
        binding.secondButton.setOnClickListener(this)
        initViews()
    }

    private fun initViews() {
        // A pending or already planned ride gets the "update time" label, any other match gets
        // "apply".
        if (updatedTimeMatchBean.isPendingResponse || updatedTimeMatchBean.hasPlannedRide()) {
            binding.secondButton.text = getString(R.string.update_time)
        } else {
            binding.secondButton.text = getString(R.string.apply)
        }
        if ((updatedTimeMatchBean.state == MatchBean.MatchState.opportunity)
            || (updatedTimeMatchBean.state == MatchBean.MatchState.ignored_definitively)
            || (updatedTimeMatchBean.state == MatchBean.MatchState.cancelled)
        ) {
            binding.bodyView.visibility = View.GONE
        } else {
            binding.bodyView.visibility = View.VISIBLE
        }
        binding.timeTableView.binding.apply {
            root.background = null
            editTimeIcon.visibility = View.GONE
            startTimeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_list_normal))
            pickupTimeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_list_normal))
            endTimeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_list_normal))
        }

        binding.hoursNumberPicker.apply {
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }
        binding.minutesNumberPicker.apply {
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }

        // Pickers must be filled before restoreSelectedTime, which reads their first labels to
        // turn the bean's time into indexes.
        val dates = dateUtils.getDateRange(updatedTimeMatchBean)
        populatePickers(dates)
        restoreSelectedTime()
        updateSelectedTime()

        binding.hoursNumberPicker.setOnValueChangedListener { _, _, newIndex -> onHourChanged(newIndex) }
        binding.minutesNumberPicker.setOnValueChangedListener { _, _, _ -> onMinuteChanged() }
    }

    private fun populatePickers(dates: Array<Date>) {
        val firstDate = Calendar.getInstance().apply { time = Date(dates[0].time) }
        val startHour = firstDate[Calendar.HOUR_OF_DAY]
        val startMinute = firstDate[Calendar.MINUTE]

        val lastDate = Calendar.getInstance().apply { time = Date(dates[1].time) }
        val endHour = lastDate[Calendar.HOUR_OF_DAY]
        val endMinute = lastDate[Calendar.MINUTE]

        // Generate hours: only those between startHour and endHour inclusive
        val hourCount = endHour - startHour + 1
        val rawHours = IntArray(hourCount) { i -> startHour + i }
        // Example: a window of 08:40 to 10:15 gives three hours 08, 09, 10, first-hour minutes
        // 40..59 (20 entries) and last-hour minutes 00..15 (16 entries).
        hours = rawHours.map { hour -> "%02d".format(hour) }

        // Generate minutes for the first hour (startMinute .. 59)
        val firstHoursMinutesCount = 60 - startMinute
        val rawFirstHoursMinutes = IntArray(firstHoursMinutesCount) { i -> startMinute + i }
        minutesForFirstHour = rawFirstHoursMinutes.map { minute -> "%02d".format(minute) }

        // Generate minutes for the last hour (0 .. endMinute)
        val lastHoursMinutesCount = endMinute + 1
        val rawLastHoursMinutes = IntArray(lastHoursMinutesCount) { i -> i }
        minutesForLastHour = rawLastHoursMinutes.map { minute -> "%02d".format(minute) }

        binding.hoursNumberPicker.setValues(hours)
        // The minute picker starts with the full list; restoreSelectedTime then narrows it through
        // updateMinuteValues.
        binding.minutesNumberPicker.setValues(minutes)
    }

    private fun onHourChanged(newHourIndex: Int) {
        updateMinuteValues(newHourIndex)
        updateSelectedTime()
    }

    private fun onMinuteChanged() {
        updateSelectedTime()
    }

    private fun updateSelectedTime() {
        // Reads the label at the picker's index and parses it, so the value is the real hour or
        // minute, not the position.
        val selectedHour = binding.hoursNumberPicker.displayedValues[binding.hoursNumberPicker.value]
        calendar[Calendar.HOUR_OF_DAY] = selectedHour.toInt()

        val selectedMinute = binding.minutesNumberPicker.displayedValues[binding.minutesNumberPicker.value]
        calendar[Calendar.MINUTE] = selectedMinute.toInt()

        binding.timeTableView.setMatch(updatedTimeMatchBean, calendar.time)
    }

    private fun restoreSelectedTime() {
        // Expects the bean to have an expected pickup time.
        val date = updatedTimeMatchBean.expectedPickupTime!!
        calendar.time = Date(date.time)
        // Example: with hours 08..10 and a pickup time of 09:20, the index is 1. A time before the
        // window gives a negative index, clamped to the first hour.
        val hourIndex = calendar[Calendar.HOUR_OF_DAY] - binding.hoursNumberPicker.displayedValues[0].toInt()

        binding.hoursNumberPicker.value = hourIndex.coerceAtLeast(0)

        // This index is computed against the full minute list; the following updateMinuteValues
        // call shifts it into the narrowed list for the chosen hour.
        val minuteIndex = calendar[Calendar.MINUTE] - binding.minutesNumberPicker.displayedValues[0].toInt()
        binding.minutesNumberPicker.value = minuteIndex.coerceAtLeast(0)

        updateMinuteValues(hourIndex.coerceAtLeast(0))
    }

    private fun updateMinuteValues(newHourIndex: Int) {
        val previousMinutes = ArrayList(activeMinutes)
        val previousSelectionIndex = binding.minutesNumberPicker.value

        // Determine new active minutes based on hour
        activeMinutes = when (newHourIndex) {
            // The single-hour check must come before the last-hour branch, because index 0 is then
            // also the last index. Example: a window of 08:10 to 08:30 keeps only 10..30.
            0 -> if (hours.size == 1) minutesForFirstHour.filter { it in minutesForLastHour } else minutesForFirstHour
            hours.size - 1 -> minutesForLastHour
            else -> minutes
        }

        // Keep the previously selected minute value, clamped to the new range
        val autoNextIndex = previousSelectionIndex + (previousMinutes[0].toInt() - activeMinutes[0].toInt())
        // The offset works because every list is contiguous. Example: index 50 in a list starting
        // at 00 (minute 50), moving to a list starting at 40, gives 50 + (0 − 40) = 10, which is
        // again 50. Minute 10 would give −30, clamped to 0 (minute 40), and minute 50 moving to
        // 00..15 is clamped to the last entry, 15.
        var nextIndex = autoNextIndex.coerceAtLeast(0)
        nextIndex = nextIndex.coerceAtMost(activeMinutes.size - 1)

        binding.minutesNumberPicker.apply {
            // Clearing the labels before changing maxValue keeps the picker from ever pairing a
            // label array shorter than its range, which NumberPicker rejects; labels are set only
            // after the new maxValue.
            value = 0
            minValue = 0
            displayedValues = null

            maxValue = activeMinutes.size - 1
            displayedValues = activeMinutes.toTypedArray()
            value = nextIndex
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.secondButton.id -> {
                // The bean is updated before the listener runs, so onConfirm sees the new time.
                updatedTimeMatchBean.expectedPickupTime = calendar.time
                dismiss()
                listener?.onConfirm()
            }

            // Cancel just closes the dialog and leaves the bean unchanged.
            binding.firstButton.id -> dismiss()
        }
    }

}
