package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Base of the form fields that build their own content: a vertical column that the subclass fills
 * with its label and input.
 */
open class BelsavelFormField(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }
}
