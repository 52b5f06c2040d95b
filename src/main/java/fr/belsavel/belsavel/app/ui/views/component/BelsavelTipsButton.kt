package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import fr.belsavel.belsavel.R

/**
 * Button styling comes from the belsavelTipsButtonStyle attribute in the theme.
 */
class BelsavelTipsButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    MaterialButton(context, attrs, R.attr.belsavelTipsButtonStyle)
