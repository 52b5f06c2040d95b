package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import fr.belsavel.belsavel.R

/**
 * Third button.
 *
 */
class BelsavelThirdButton(context: Context, attrs: AttributeSet) :
    AppCompatButton(context, attrs, R.attr.thirdButton)
