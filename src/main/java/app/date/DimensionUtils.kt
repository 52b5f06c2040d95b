package app.date

import android.content.Context
import android.util.TypedValue

object DimensionUtils {

    /**
     * Density-independent pixels to whole pixels for this screen.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }
}
