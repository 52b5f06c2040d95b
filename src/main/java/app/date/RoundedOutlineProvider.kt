package app.date

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Gives a view an outline with rounded corners (8dp unless told otherwise), so that its
 * elevation shadow and clipping follow the rounded shape of its background.
 */
class RoundedOutlineProvider(private val radiusDp: Int = 8) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val radius = DimensionUtils.dpToPx(view.context, radiusDp).toFloat()
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
