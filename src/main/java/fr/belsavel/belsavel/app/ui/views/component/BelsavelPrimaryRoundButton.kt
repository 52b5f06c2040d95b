package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import fr.belsavel.belsavel.R

/**
 * Primary button with fully rounded ends: the corner radius is half the height, so it follows the
 * button's size.
 */
class BelsavelPrimaryRoundButton(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs, R.attr.belsavelPrimaryButtonStyle) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cornerRadius = h / 2
    }
}
