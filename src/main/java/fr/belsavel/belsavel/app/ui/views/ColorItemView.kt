/*
 * Draws one colour choice as a round swatch over its label. setColor paints the swatch and marks
 * the selected one with a thicker ring, and a tap calls the listener's onConfirm.
 */
package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.date.LabelFormatter
import listener.DialogListener

/**
 * One colour of the vehicle colour grid: a round swatch over the colour's label. The chosen colour
 * has a thick ring; a tap on the item reaches the listener's onConfirm.
 */
class ColorItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener {

    private val swatch = View(context)
    private val label = TextView(context)
    private var listener: DialogListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // 40 dp in pixels: at density 2.0 the swatch is 80 by 80 px.
        val size = (40 * resources.displayMetrics.density).toInt()
        addView(swatch, LayoutParams(size, size))
        label.gravity = Gravity.CENTER
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener(this)
    }

    fun setColor(color: String, selected: Boolean) {
        val density = resources.displayMetrics.density
        swatch.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // parseColor reads forms such as #RRGGBB and throws IllegalArgumentException on a
            // string it cannot parse.
            setColor(Color.parseColor(color))
            // Selected gives a 4 dp black ring, otherwise a 1 dp grey one; at density 3 that is 12
            // px against 3 px.
            setStroke(((if (selected) 4 else 1) * density).toInt(), if (selected) Color.BLACK else Color.GRAY)
        }
        label.text = LabelFormatter.colorLabel(context, color)
        isSelected = selected
    }

    fun setOnDialogActionListener(onDialogActionListener: DialogListener) {
        listener = onDialogActionListener
    }

    override fun onClick(v: View?) {
        // onConfirm carries no colour, so whoever sets the listener must know which item it
        // belongs to.
        listener?.onConfirm()
    }
}
