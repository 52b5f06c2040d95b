/*
 * Image button whose default style comes from the secondaryFloatingButton theme attribute; it
 * needs a non-null AttributeSet and adds nothing else.
 */
package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import fr.belsavel.belsavel.R

class BelsavelSecondaryFloatingButton(context: Context, attrs: AttributeSet) :
    AppCompatImageButton(context, attrs, R.attr.secondaryFloatingButton)
