/*
 * Button whose default style comes from the idfmPrimaryButton theme attribute; its constructor
 * needs a non-null AttributeSet, such as layout inflation supplies.
 */
package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import fr.belsavel.belsavel.R

class IdfmPrimaryButton(context: Context, attrs: AttributeSet) :
    AppCompatButton(context, attrs, R.attr.idfmPrimaryButton) {

    /**
     * Plain assignment replaces every paint flag set earlier in construction instead of adding to
     * them.
     */
    init {
        // Anti-aliased, fake-bold, subpixel text
        paintFlags = Paint.ANTI_ALIAS_FLAG or Paint.FAKE_BOLD_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG
    }
}
