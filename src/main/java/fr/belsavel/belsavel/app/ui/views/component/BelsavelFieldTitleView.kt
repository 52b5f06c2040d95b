package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fr.belsavel.belsavel.R

/**
 * Text view styled through the belsavelFieldTitleViewStyle theme attribute.
 */
class BelsavelFieldTitleView(
        context: Context,
        attrs: AttributeSet?
) :  AppCompatTextView(context, attrs, R.attr.belsavelFieldTitleViewStyle)
