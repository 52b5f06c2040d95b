package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A wheel whose values are the indices of its labels: setting the labels resets the range to
 * them. Value changes, by hand or by [setValue] with notify, are reported to the listener.
 */
class NumberPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    interface OnValueChangedListener {
        fun onValueChange(picker: NumberPickerView, oldValue: Int, newValue: Int)
    }

    private var valueChangedListener: OnValueChangedListener? = null

    init {
        wrapSelectorWheel = false
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    override fun setDisplayedValues(displayedValues: Array<String>?) {
        // The old labels are dropped first, so a shorter list never falls outside the range.
        super.setDisplayedValues(null)
        minValue = 0
        maxValue = ((displayedValues?.size ?: 1) - 1).coerceAtLeast(0)
        super.setDisplayedValues(displayedValues)
    }

    fun setOnValueChangedListener(listener: OnValueChangedListener?) {
        valueChangedListener = listener
        setOnValueChangedListener(if (listener == null) null else OnValueChangeListener { _, oldVal, newVal ->
            listener.onValueChange(this, oldVal, newVal)
        })
    }

    /**
     * Moves the wheel to [value]; with [notify] the listener hears of the change, as for a move by
     * hand.
     */
    fun setValue(value: Int, notify: Boolean) {
        val oldValue = this.value
        this.value = value
        if (notify && oldValue != this.value) {
            valueChangedListener?.onValueChange(this, oldValue, this.value)
        }
    }
}
