package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fr.belsavel.belsavel.R

/**
 * The look comes from the theme attribute belsavelSectionDescriptionStyle, not from code.
 */
class BelsavelSectionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, R.attr.belsavelSectionDescriptionStyle)
