package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

// Default style attribute of this button
class BelsavelPrimaryButton2(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs, 2130970058)
