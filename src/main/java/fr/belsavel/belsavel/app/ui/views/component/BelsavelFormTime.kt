package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import app.ride.RegularRideTimeBean.Weekday
import timeselector.AdvanceTimeSelectorDialog
import timeselector.OnTimeSelectSingleDayListener
import timeselector.OnTimeSelectorAdvanceListener
import timeselector.SingleDayTimeSelectorDialog
import timeselector.TimeSelectorDialog
import java.util.Locale

/**
 * Time field: shows a time as HH:mm and, when tapped, opens the time selector dialog. An advance
 * listener gets the multi-day dialog, a single-day listener the one-day dialog. The chosen time
 * comes back to the listener, which calls setTime.
 */
class BelsavelFormTime(context: Context, attrs: AttributeSet?) : BelsavelFormTextField(context, attrs) {

    private var hour = 0
    private var minute = 0

    /**
     * Off, the field is greyed out and does not open the dialog.
     */
    var toggle: Boolean = true
        set(value) {
            field = value
            editText.isEnabled = value
            alpha = if (value) 1f else 0.5f
        }

    init {
        editText.isFocusable = false
        editText.isCursorVisible = false
    }

    /**
     * isReturn is handed to the dialog, which gives it back to the listener with the chosen time.
     */
    fun setup(fragmentManager: FragmentManager, listener: TimeSelectorDialog.OnTimeSelectorListener,
              isReturn: Boolean = false, day: Weekday? = null) {
        editText.setOnClickListener {
            val dialog = if (listener is OnTimeSelectorAdvanceListener) {
                AdvanceTimeSelectorDialog(listener)
            } else {
                SingleDayTimeSelectorDialog(listener as OnTimeSelectSingleDayListener)
            }
            dialog.setInitialValues(hour, minute, isReturn, day)
            dialog.show(fragmentManager, TAG)
        }
    }

    fun setTime(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
        setText(String.format(Locale.getDefault(), "%02d:%02d", hour, minute))
    }

    companion object {
        private const val TAG = "BelsavelFormTime"
    }
}
