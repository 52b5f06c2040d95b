package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fr.belsavel.belsavel.R

/**
 * The title styling is resolved from the theme's belsavelSectionTitleStyle attribute.
 */
class BelsavelSectionTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, R.attr.belsavelSectionTitleStyle)
