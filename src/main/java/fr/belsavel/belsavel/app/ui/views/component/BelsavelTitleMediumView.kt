package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fr.belsavel.belsavel.R

/**
 * The appearance is resolved through the belsavelTitleMediumStyle theme attribute at inflation.
 */
class BelsavelTitleMediumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, R.attr.belsavelTitleMediumStyle)
