package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fr.belsavel.belsavel.R

/**
 * Text view whose default look comes from the belsavelLabelDescriptionStyle theme attribute.
 */
class BelsavelLabelDescriptionView(
        context: Context,
        attrs: AttributeSet?
) : AppCompatTextView(context, attrs, R.attr.belsavelLabelDescriptionStyle)
