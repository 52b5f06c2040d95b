package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import fr.belsavel.belsavel.R

/**
 * The default style is belsavelTertiaryButtonStyle, so changes belong in the theme.
 */
class BelsavelTertiaryButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    MaterialButton(context, attrs,  R.attr.belsavelTertiaryButtonStyle)
