package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fr.belsavel.belsavel.R

/**
 * Only the (Context, AttributeSet?) constructor exists; the style is belsavelTitleStyle.
 */
class BelsavelTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, R.attr.belsavelTitleStyle)
