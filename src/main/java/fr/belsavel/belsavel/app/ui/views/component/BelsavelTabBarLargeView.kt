/*
 * A text view with no behaviour of its own; its look comes entirely from the
 * belsavelTabBarLargeViewStyle theme attribute.
 */
package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fr.belsavel.belsavel.R

class BelsavelTabBarLargeView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, R.attr.belsavelTabBarLargeViewStyle)
