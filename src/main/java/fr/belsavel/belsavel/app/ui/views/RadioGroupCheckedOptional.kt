package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * Radio group whose choice is optional: tapping the checked button again clears the group, which a
 * plain RadioGroup does not allow.
 */
class RadioGroupCheckedOptional(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        if (child is RadioButton) {
            child.setOnTouchListener { button, event ->
                // A tap that ends on the checked button clears the group instead of reaching the
                // button, which would keep it checked.
                if (event.action == MotionEvent.ACTION_UP && (button as RadioButton).isChecked) {
                    button.isPressed = false
                    clearCheck()
                    true
                } else {
                    false
                }
            }
        }
    }
}
