/*
 * Gives every visible button in a Material toggle group the same rounded shape on all four
 * corners, instead of only on the outer ends of the row.
 */
package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import fr.belsavel.belsavel.R

class BelsavelButtonToggleGroup(context: Context, attrs: AttributeSet? = null) : MaterialButtonToggleGroup(context, attrs) {
    /**
     * Runs after super.onMeasure so the corners set here replace the corner shape the parent's
     * measure pass left on each button. Every child must be a MaterialButton, or the cast throws;
     * GONE children are skipped.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        for (index in 0  until childCount) {
            with (getChildAt(index) as MaterialButton) {
                if (visibility != GONE) {
                    val cornerRadius = resources.getDimension(R.dimen.datetime_corner_radius)
                    shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                        .setTopLeftCornerSize(cornerRadius)
                        .setTopRightCornerSize(cornerRadius)
                        .setBottomRightCornerSize(cornerRadius)
                        .setBottomLeftCornerSize(cornerRadius)
                        .build()
                }
            }
        }
    }
}
