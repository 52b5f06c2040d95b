package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import fr.belsavel.belsavel.R

/**
 * Material button styled through the belsavelDialogButtonStyle theme attribute.
 */
class BelsavelDialogButton(context: Context, attrs: AttributeSet? = null) : MaterialButton(
        context,
        attrs,
        R.attr.belsavelDialogButtonStyle
)
