/*
 * Text view that takes its default style from the screenTitle theme attribute and sets its paint
 * to anti-aliased, fake-bold, subpixel text.
 */
package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import fr.belsavel.belsavel.R

class BelsavelScreenTitleView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs, R.attr.screenTitle) {

    init {
        // Plain assignment replaces every flag set earlier in construction.
        paintFlags = Paint.ANTI_ALIAS_FLAG or Paint.FAKE_BOLD_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG
    }
}
