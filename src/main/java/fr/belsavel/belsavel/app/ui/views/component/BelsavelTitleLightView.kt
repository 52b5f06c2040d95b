package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import fr.belsavel.belsavel.R

/**
 * Light title text.
 *
 */
class BelsavelTitleLightView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs, R.attr.titleLightView)
