/*
 * Base dialog fragment showing an hour wheel, a minute wheel and, for multi-day subclasses, a row
 * of weekday toggle buttons. Values passed to setInitialValues reach the views only if set before
 * onViewCreated calls populateViews. Pressing OK calls the subclass's onConfirm, which reads the
 * wheels through readSelectedTime, and then dismisses. Every dismissal reports onDialogDismissed
 * to the listener. The view binding exists only between onCreateView and onDestroyView.
 */
package timeselector

import android.annotation.SuppressLint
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
import android.widget.LinearLayout
import android.widget.NumberPicker
import app.date.DateUtils
import app.dialog.BaseDialogFragment
import app.date.Logger
import app.ride.RegularRideTimeBean.Weekday
import app.ui.binding.TimeSelectorBinding
import app.ui.picker.NumberPickerUtils
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton
import java.lang.reflect.InvocationTargetException
import javax.inject.Inject
import kotlin.math.round

abstract class TimeSelectorDialog(private val listener: OnTimeSelectorListener) : BaseDialogFragment(), View.OnClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; all view access goes through
     * getBinding.
     */
    private var binding: TimeSelectorBinding? = null
    @Inject
    lateinit var dateUtils: DateUtils
    /**
     * Day named in the title and pre-checked in the weekday row; when null, no title is set and no
     * day is pre-checked.
     */
    private var selectedDay: Weekday? = null
    /**
     * Seeded by setInitialValues, pushed to the wheels by syncPickers, then replaced with the
     * confirmed picks by readSelectedTime.
     */
    private var selectedHours = 0
    private var selectedMinutes = 0
    /**
     * Chooses between the add and edit title strings; it has no effect on whether the weekday row
     * appears.
     */
    private var showSelectionTitle = false

    private fun populateViews() {
        selectedDay?.let {
            val dayName = dateUtils.getDayName(it)
            if (showSelectionTitle) {
                getBinding().titleText.setText(getString(R.string.dialog_ok_regular_ride_add_time_limit,  dayName))  }
                else { getBinding().titleText.setText(getString(R.string.dialog_ok_regular_ride_edit_time_limit,  dayName))   }
        }

        NumberPickerUtils.setNumberPickerTextSize(getBinding().hoursNumberPicker, DateUtils.getHours())
        // With wrapping off the wheels stop at their first and last entries, and blocking
        // descendant focus keeps the wheel's inner text field from taking focus.
        getBinding().hoursNumberPicker.wrapSelectorWheel = false
        getBinding().hoursNumberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        NumberPickerUtils.setNumberPickerTextSize(getBinding().minutesNumberPicker, DateUtils.getMinutes())
        getBinding().minutesNumberPicker.wrapSelectorWheel = false
        getBinding().minutesNumberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        syncPickers()

        if (isMultiDay) {
            getBinding().daysLayout.visibility = View.VISIBLE
            // Clears whatever the group already holds, leaving exactly one button per Weekday
            // entry.
            getBinding().daysToggleGroup.removeAllViews()
            val padding = resources.getDimensionPixelSize(R.dimen.spacing_sm)
            for (weekday in Weekday.entries) {
                val button = BelsavelPrimaryButton(requireContext())
                // Each button shows the first character of the day name.
                button.setText(dateUtils.getDayName(weekday)?.firstOrNull().toString())
                button.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f
                )
                button.setPadding(0, padding, 0, padding)
                // The preset day cannot be clicked, so the user cannot uncheck it and it stays in
                // the list reported on confirm.
                if (selectedDay == weekday) {
                    button.setClickable(false)
                }
                getBinding().daysToggleGroup.addView(button)
                // Checked only after addView, so the button is already a child of the group.
                if (selectedDay == weekday) {
                    getBinding().daysToggleGroup.check(button.id)
                }
            }
        } else {
            getBinding().daysLayout.visibility = View.GONE
        }
    }

    /**
     * Pushes the cached time onto the wheels; the hour is set directly as the picker value, while
     * the minute is mapped to a list index.
     */
    private fun syncPickers() {
        Logger.log("Tripmate", "TimeSelectorDialog.bind() selectedHours = $selectedHours, selectedMinutes = $selectedMinutes")
        getBinding().hoursNumberPicker.setValue(selectedHours)
        nudgePicker(getBinding().hoursNumberPicker)
        // Minutes are shown in steps of five, so the stored value is rounded to the nearest entry.
        val nearestFive = round(selectedMinutes / 5.0) * 5
        val minutesList = DateUtils.getMinutes()
        // For example 23 minutes gives 23 / 5.0 = 4.6, rounded to 5, so 25.0; the loop picks the
        // index whose entry parses to 25, and if no entry matches, the minute wheel keeps its
        // current position.
        for (i in minutesList.indices) {
            if (nearestFive == minutesList[i].toInt().toDouble()) {
                getBinding().minutesNumberPicker.setValue(i)
                break
            }
        }
        nudgePicker(getBinding().minutesNumberPicker)
    }

    /**
     * Calls the private NumberPicker.changeValueByOne(boolean) via reflection. Falls back to a
     * no-op if the reflective call fails.
     */
    @SuppressLint("DiscouragedPrivateApi")
    private fun nudgePicker(picker: NumberPicker) {
        try {
            val method = picker.javaClass.getDeclaredMethod(
                "changeValueByOne",
                Boolean::class.javaPrimitiveType
            )
            // The method is private, so invoke would throw IllegalAccessException without this.
            method.isAccessible = true
            method.invoke(picker, true)
        } catch (ignored: NoSuchMethodException) {
        } catch (ignored: IllegalAccessException) {
        } catch (ignored: InvocationTargetException) {
        }
    }

    /**
     * @param hours Initial hour value
     * @param minutes Initial minute value
     * @param isMultiDay Selects which title is shown for [selectedDay]
     * @param selectedDay Day shown in the title and checked in the day selector
     */
    fun setInitialValues(hours: Int, minutes: Int, isMultiDay: Boolean = false, selectedDay: Weekday? = null) {
        this.selectedHours = hours
        this.selectedMinutes = minutes
        // The isMultiDay argument is stored only as the title choice; the weekday row follows the
        // subclass's isMultiDay property.
        this.showSelectionTitle = isMultiDay
        this.selectedDay = selectedDay
    }
    
    protected abstract fun onConfirm()

    protected abstract val isMultiDay: Boolean

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    protected fun getBinding() = binding!!

    /**
     * Treats each wheel value as an index into the DateUtils lists and parses that entry, so
     * minute index i yields getMinutes()[i] as an Int; returns the hour at 0 and the minute at 1
     * and also updates the cached fields.
     */
    protected fun readSelectedTime(): IntArray {
        val time = IntArray(2)

        // Read the latest wheel values into the cached fields.
        selectedHours = DateUtils.getHours()[getBinding().hoursNumberPicker.value].toInt()
        selectedMinutes = DateUtils.getMinutes()[getBinding().minutesNumberPicker.value].toInt()

        time[0] = selectedHours
        time[1] = selectedMinutes

        return time
    }

    protected val isShowSelectionTitle: Boolean
        get() = showSelectionTitle

    override fun onClick(view: View?) {
        val id = view?.id
        val ok = getBinding().okButton.id

        // onConfirm runs before dismiss so the wheels are read while the binding still exists;
        // clicks from any other view are ignored.
        if (id == ok) {
            onConfirm()
            dismiss()
            return
        }

        val cancel = getBinding().cancelButton.id
        if (id == cancel) {
            // Cancel skips onConfirm; the listener still gets onDialogDismissed through onDismiss.
            dismiss()
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before the dialog is created, which is why it is in
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.transparentFullScreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A touch outside also dismisses without calling onConfirm.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TimeSelectorBinding.inflate(
            inflater,
            container,
            false
        )

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the fragment holds no views, and getBinding fails until the view is created
        // again.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached on every dismissal path, whether from OK, cancel or an outside touch.
        listener.onDialogDismissed()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val windowParams = window.attributes
                if (windowParams != null) {
                    // Full-width, content-height window with the area behind it dimmed to half.
                    windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    windowParams.dimAmount = 0.5f
                    windowParams.flags =
                        windowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                }
            }
        }

        dialog?.window?.apply {
            // A transparent inset background leaves a padding_dialog margin around the full-width
            // content.
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.padding_dialog)))
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons are handled in onClick
        getBinding().okButton.setOnClickListener(this)
        getBinding().cancelButton.setOnClickListener(this)
        // The listener is told before populateViews, so values it sets here with setInitialValues
        // are shown in the title and on the wheels.
        listener.onViewReady()
        populateViews()
    }

    interface OnTimeSelectorListener {
        fun onViewReady() {}

        fun onDialogDismissed() {}
    }
}
