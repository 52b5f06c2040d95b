/*
 * Lets the user pick a date between minDate and maxDate with three NumberPickers, then hands the
 * result back through a DialogListener. Arguments read in onCreate set the start date, the bounds
 * and an optional info text. onViewCreated then wires the pickers, loads the start date, clamps it
 * and fills the pickers. Each picker change stores into selectedDay, selectedMonth or selectedYear
 * and calls clampChanged. That call recomputes the allowed month and day ranges for the chosen
 * year and month, and repopulates all three pickers when a range moved. The caller reads the
 * result with getSelectedDate while the view still exists, for example from onConfirm, which runs
 * before dismiss.
 */
package app.dialog

import fr.belsavel.belsavel.R
import app.date.LanguageUtils
import app.date.Logger
import app.remoteconfig.RemoteConfigStore
import app.ui.binding.DateSelectorBinding
import listener.DialogListener
import app.util.DateParts
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import java.lang.reflect.InvocationTargetException
import java.util.Calendar
import java.util.Date

/**
 * Picks a birth-style date with three NumberPickers for day, month and year. The month picker
 * holds 0-based Calendar months (0 to 11). Results reach the listener only as onConfirm and
 * onCancel; read the date with getSelectedDate.
 */
class DateSelectorDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        private const val SELECTED_DATE = "selected_date"
        private const val RESTRICT_TO_MIN_AGE_LEGAL = "restrict_to_min_age_legal"
        private const val MIN_DATE = "min_date"
        private const val EXTRA_DESCRIPTION = "extra_desc_res"

        /**
         * Packs the arguments into a Bundle so they survive recreation. An extraDescRes of -1
         * means no extra description. A null selectedDate later falls back to 25 years before now,
         * and a null minDate keeps the 100-years-back default.
         */
        fun newInstance(selectedDate: Date?, restrictToMinAgeLegal: Boolean = true, minDate: Date? = null, extraDescRes: Int = -1): DateSelectorDialog =
            DateSelectorDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(SELECTED_DATE, selectedDate)
                    putBoolean(RESTRICT_TO_MIN_AGE_LEGAL, restrictToMinAgeLegal)
                    putSerializable(MIN_DATE, minDate)
                    putInt(EXTRA_DESCRIPTION, extraDescRes)
                }
            }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, so every picker read, getSelectedDate included, must happen while the view exists.
     */
    private var _binding: DateSelectorBinding? = null
    private val binding: DateSelectorBinding get() = _binding!!
    @JvmField
    var selectedDate: Date? = null
    private var restrictToMinAgeLegal: Boolean = true
    /**
     * Defaults to 100 years before now; onCreate replaces it when the arguments carry a min date.
     */
    private var minDate: Date = Calendar.getInstance().apply { add(Calendar.YEAR, -100) }.time
    /**
     * Recomputed in onCreate: now minus the remote minimum_user_age years when restricted,
     * otherwise now plus 2 years.
     */
    private var maxDate: Date = Calendar.getInstance().time

    /**
     * Derived from the dates on each read, so these years follow minDate and maxDate; the month
     * and day bounds below are instead recomputed by the clamp methods.
     */
    private val minYear: Int get() = DateParts.year(minDate)
    private var minMonth = Calendar.JANUARY
    private var minDay = 1
    private val maxYear: Int get() = DateParts.year(maxDate)
    private var maxMonth = Calendar.DECEMBER
    private var maxDay = 31

    /**
     * Placeholders until setInitialValues overwrites them from selectedDate or from a date 25
     * years back.
     */
    private var selectedYear = maxYear
    private var selectedMonth = Calendar.DECEMBER
    private var selectedDay = 31

    private var listener: DialogListener? = null
    private var extraDescRes = -1

    /**
     * Must be assigned before the view is created, because monthNames reads the locale from it
     * while the month picker is populated.
     */
    lateinit var languageUtils: LanguageUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog)
        arguments?.run {
            selectedDate = getSerializable(SELECTED_DATE) as? Date
            restrictToMinAgeLegal = arguments?.getBoolean(RESTRICT_TO_MIN_AGE_LEGAL) ?: true
            minDate = getSerializable(MIN_DATE) as? Date ?: minDate
            maxDate = Calendar.getInstance().apply {
                // With a minimum_user_age of 18, restricted mode caps the year picker at 18 years
                // before now, so the newest selectable date is today's day and month 18 years
                // back.
                if (restrictToMinAgeLegal) add(Calendar.YEAR, -RemoteConfigStore.getInstance(requireContext()).getInt("minimum_user_age")) else add(Calendar.YEAR, 2)
            }.time
            extraDescRes = getInt(EXTRA_DESCRIPTION, extraDescRes)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DateSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs on every dismissal path: either button, back, or a touch outside the window, which
     * onCreateDialog enables.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onCancel()
    }

    override fun onStart() {
        super.onStart()

        // Stretches the window to full width with a half-strength dim behind it; the transparent
        // inset background below leaves a base_24 margin on every side.
        dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            dimAmount = 0.5f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }

        dialog?.window?.run {
            setBackgroundDrawable(
                InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.base_24))
            )
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            cancelButton.setOnClickListener(this@DateSelectorDialog)
            resetButton.setOnClickListener(this@DateSelectorDialog)
            // A description resource switches the dialog to info mode: the title and cancel button
            // are hidden, the text is shown, and the one remaining button reads ok_got_it and
            // still confirms.
            if (extraDescRes != -1) {
                titleText.visibility = View.GONE
                cancelButton.visibility = View.GONE
                desc.visibility = View.VISIBLE
                desc.text = getString(extraDescRes)
                resetButton.text = getString(R.string.ok_got_it)
            }
        }

        // Setup pickers
        setupPickers()

        // Set initial values
        setInitialValues()

        // Check for limitations
        clampChanged(true)

        // Refresh the view
        populatePickers()
    }

    private fun setupPickers() {
        binding.dayNumberPicker.run {
            // Wrapping is off, so scrolling past the last value does not jump to the first.
            // Blocking descendant focus keeps the picker's text field from being edited with the
            // keyboard.
            setWrapSelectorWheel(false)
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // The picker's own old value is ignored; the stored field is passed as old instead.
            setOnValueChangedListener { picker, _, newVal ->
                onDayChanged(picker, selectedDay, newVal)
            }
        }

        binding.monthNumberPicker.run {
            setWrapSelectorWheel(false)
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            setOnValueChangedListener { picker, _, newVal ->
                onMonthChanged(picker, selectedMonth, newVal)
            }
        }

        binding.yearNumberPicker.run {
            setWrapSelectorWheel(false)
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            setOnValueChangedListener { picker, _, newVal ->
                onYearChanged(picker, selectedYear, newVal)
            }
        }
    }

    /**
     * A day change alone leaves the month and day bounds as they were, so clampChanged does not
     * repopulate the pickers here.
     */
    private fun onDayChanged(picker: NumberPicker, old: Int, new: Int) {
        Logger.d("Acme", "DateSelectorDialog : New day = $new")
        selectedDay = new
        clampChanged(true)
    }

    /**
     * A month change can alter maxDay. For example, moving from month 0 to month 1 in a non-leap
     * year drops it from 31 to 28, which repopulates all pickers.
     */
    private fun onMonthChanged(picker: NumberPicker, old: Int, new: Int) {
        Logger.d("Acme", "DateSelectorDialog : New month = $new")
        selectedMonth = new
        clampChanged(true)
    }

    /**
     * A year change can move minMonth or maxMonth when it lands on minYear or maxYear, and it
     * flips month 1 between 28 and 29 days.
     */
    private fun onYearChanged(picker: NumberPicker, old: Int, new: Int) {
        Logger.d("Acme", "DateSelectorDialog : New year = $new")
        selectedYear = new
        clampChanged(true)
    }

    /**
     * Rebuilds each picker's range from the current bounds and reselects the stored value. Day and
     * year labels are the numbers as strings; month labels are short month names.
     */
    private fun populatePickers() {
        // Sync days
        (minDay..maxDay).map { "$it" }.toTypedArray().run days@{
            binding.dayNumberPicker.run {
                // Clearing displayedValues before min and max change keeps the picker from pairing
                // the previous labels with the new range; labels go back only after the range is
                // set.
                this.displayedValues = null
                minValue = minDay
                maxValue = maxDay
                this.displayedValues = this@days
                // With wrapping off, NumberPicker clamps a value outside minValue..maxValue to the
                // nearest bound.
                value = selectedDay
            }
        }

        // Sync months
        binding.monthNumberPicker.run {
            displayedValues = null
            minValue = minMonth
            maxValue = maxMonth
            displayedValues = monthNames
            value = selectedMonth
        }

        // Sync year
        (minYear..maxYear).map { "$it" }.toTypedArray().run years@{
            binding.yearNumberPicker.run {
                displayedValues = null
                minValue = minYear
                maxValue = maxYear
                displayedValues = this@years
                value = selectedYear
            }
        }
    }

    /**
     * Builds one short month label for each value in minMonth..maxMonth in the languageUtils
     * locale; the month picker expects one label per value in its range.
     */
    private val monthNames: Array<String>
        get() {
            val calendar = Calendar.getInstance()

            return ArrayList<String>().run {
                (minMonth..maxMonth).forEach { month ->
                    calendar[Calendar.DAY_OF_MONTH] = 1
                    // The day is pinned to 1 first, so setting month 1 on a calendar at day 31
                    // cannot roll over into month 2.
                    calendar[Calendar.MONTH] = month
                    calendar.getDisplayName(
                        Calendar.MONTH,
                        Calendar.SHORT,
                        languageUtils.getLocale()
                    )?.run { add(this) }
                }
                toTypedArray()
            }
        }

    private fun setInitialValues() {
        // With no selectedDate the calendar is moved to now minus 25 years. Both sides of the
        // elvis yield Unit, so the run block always executes and reads day, month and year from
        // the calendar.
        val calendar = Calendar.getInstance()

        (selectedDate?.run { calendar.time = this } ?: calendar.add(Calendar.YEAR, -25)).run {
            // The values pushed into the pickers here are set again by populatePickers once the
            // ranges are in place.
            selectedDay = calendar[Calendar.DAY_OF_MONTH]
            binding.dayNumberPicker.value = selectedDay
            binding.dayNumberPicker.bumpPickerValue()
            selectedMonth = calendar[Calendar.MONTH]
            binding.monthNumberPicker.value = selectedMonth
            binding.monthNumberPicker.bumpPickerValue()
            selectedYear = calendar[Calendar.YEAR]
            binding.yearNumberPicker.value = selectedYear
            binding.yearNumberPicker.bumpPickerValue()
        }
    }

    /**
     * Calls NumberPicker's private changeValueByOne(true) through reflection. A failed lookup or
     * call is caught and ignored, so the picker keeps its value.
     */
    private fun NumberPicker.bumpPickerValue() {
        try {
            val setTextMethod = javaClass.getDeclaredMethod("changeValueByOne", kotlin.Boolean::class.javaPrimitiveType)
            setTextMethod.isAccessible = true
            setTextMethod.invoke(this, true)
        } catch (ex: NoSuchMethodException) {
        } catch (ex: IllegalAccessException) {
        } catch (ex: InvocationTargetException) {
        }
    }

    /**
     * Limit maxima
     */
    private fun clampMaxLimits(): Boolean {
        // Recomputes maxMonth and maxDay for the selected year and month and pulls the selection
        // down when it passes maxDate. Returns true when either bound changed, so the caller
        // repopulates.
        val oldMaxMonth = maxMonth
        val oldMaxDay = maxDay

        // Reset values
        maxMonth = 11
        val calendar = Calendar.getInstance()

        // Day 1 so a short month doesn't roll over into the next one
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.MONTH] = selectedMonth
        calendar[Calendar.YEAR] = selectedYear

        // Example: selectedMonth 1 in a leap selectedYear gives an actual maximum of 29, so maxDay
        // becomes 29.
        maxDay = minOf(31, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))

        // Limit dates further if maxed out
        if (selectedYear == maxYear) {
            // Limits tighten only in maxYear. With maxDate in month 5 on day 10 and selectedMonth
            // 8, selectedMonth drops to 5, maxDay becomes 10 and selectedDay is capped at 10.
            maxMonth = DateParts.month(maxDate)

            selectedMonth = minOf(selectedMonth, maxMonth)
            if (selectedMonth == DateParts.month(maxDate)) {
                maxDay = DateParts.dayOfMonth(maxDate)

                selectedDay = minOf(selectedDay, maxDay)
            }
        }
        return !(maxDay == oldMaxDay && maxMonth == oldMaxMonth)
    }

    /**
     * Limit minima
     */
    private fun clampMinLimits(): Boolean {
        // Lower-end counterpart of clampMaxLimits. The bounds reset to month 0 and day 1, and only
        // in minYear are they raised to minDate's month and day. Returns true when either bound
        // moved.
        val oldMinMonth = minMonth
        val oldMinDay = minDay

        // Reset values
        minMonth = 0
        minDay = 1
        // Limit dates further if at the minimum
        if (selectedYear == minYear) {
            minMonth = DateParts.month(minDate)

            // Example: in minYear, with minDate in month 3 on day 20 and selectedMonth 1,
            // selectedMonth rises to 3 and selectedDay to at least 20.
            selectedMonth = maxOf(selectedMonth, minMonth)
            if (selectedMonth == DateParts.month(minDate)) {
                minDay = DateParts.dayOfMonth(minDate)

                selectedDay = maxOf(selectedDay, minDay)
            }
        }
        return (minDay != oldMinDay || minMonth != oldMinMonth)
    }

    /**
     * The min clamp runs first, so clampMaxLimits computes maxDay for a month that clampMinLimits
     * may just have raised.
     */
    private fun clampChanged(changed: Boolean) {
        // The non-short-circuit or runs both clampMinLimits and clampMaxLimits. With changed
        // false, neither runs.
        if (changed && (clampMinLimits() or clampMaxLimits())) populatePickers()
    }

    /**
     * Builds the date from the pickers' current values with the current time of day and caches it
     * in selectedDate. It reads the binding, so call it before the view is destroyed, for example
     * inside onConfirm, which onClick runs before dismiss.
     */
    fun getSelectedDate() = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, binding.dayNumberPicker.value)
        set(Calendar.MONTH, binding.monthNumberPicker.value)
        set(Calendar.YEAR, binding.yearNumberPicker.value)
    }.run {
        time.apply { selectedDate = this }
    }

    fun setListener(confirmationListener: DialogListener?) {
        listener = confirmationListener
    }

    override fun onClick(v: View) {
        when(v.id) {
            // onDismiss also fires, so confirming delivers onConfirm followed by onCancel.
            // Cancel delivers only onCancel.
            binding.resetButton.id -> { listener?.onConfirm(); dismiss() }
            binding.cancelButton.id -> { dismiss() }
        }
    }
}
