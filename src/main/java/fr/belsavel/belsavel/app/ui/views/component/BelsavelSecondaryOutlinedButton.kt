/*
 * A MaterialButton whose default style is the belsavelSecondaryOutlinedButtonStyle theme
 * attribute, so its look is set in the theme.
 */
package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import fr.belsavel.belsavel.R

class BelsavelSecondaryOutlinedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    MaterialButton(context, attrs, R.attr.belsavelSecondaryOutlinedButtonStyle)
