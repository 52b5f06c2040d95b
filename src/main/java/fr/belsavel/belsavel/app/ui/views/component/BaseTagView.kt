/*
 * Text view styled as a small tag. Padding and text size are fixed at construction, and applyStyle
 * sets the label, text colour and a rounded background from resources.
 */
package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import fr.belsavel.belsavel.R

/**
 * Small tag: a short label on a rounded, coloured background. Subclasses pick label and colours
 * with applyStyle.
 */
open class BaseTagView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        val horizontal = resources.getDimensionPixelSize(R.dimen.padding_s)
        val vertical = resources.getDimensionPixelSize(R.dimen.padding_xs)
        setPadding(horizontal, vertical, horizontal, vertical)
        // getDimension already returns pixels, so the size is given in PX units to avoid scaling
        // it twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_min_size))
    }

    fun applyStyle(@StringRes textRes: Int, @ColorRes textColorRes: Int, @ColorRes backgroundColorRes: Int) {
        setText(textRes)
        setTextColor(ContextCompat.getColor(context, textColorRes))
        // A fresh drawable on each call, so tags never share a background and recolouring one
        // leaves the others as they are.
        background = GradientDrawable().apply {
            cornerRadius = resources.getDimension(R.dimen.datetime_corner_radius)
            setColor(ContextCompat.getColor(context, backgroundColorRes))
        }
    }
}
