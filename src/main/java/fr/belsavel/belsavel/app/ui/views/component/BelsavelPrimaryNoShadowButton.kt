package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import fr.belsavel.belsavel.R

/**
 * Primary button drawn flat: no elevation and no press animation of the shadow.
 */
class BelsavelPrimaryNoShadowButton(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs, R.attr.belsavelPrimaryButtonStyle) {

    init {
        elevation = 0f
        stateListAnimator = null
    }
}
