package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import fr.belsavel.belsavel.R

/**
 * Button whose default look comes from the belsavelSecondaryButtonStyle theme attribute.
 */
class BelsavelSecondaryButton(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs, R.attr.belsavelSecondaryButtonStyle)
