package bitmaps

import android.content.Context

/**
 * The sides of the device screen, in pixels, for the bitmaps a screenshot is drawn into.
 */
class ScreenshotBitmapUtil(private val context: Context) {

    fun shortSide(): Int {
        val metrics = context.resources.displayMetrics
        return minOf(metrics.widthPixels, metrics.heightPixels)
    }

    fun longSide(): Int {
        val metrics = context.resources.displayMetrics
        return maxOf(metrics.widthPixels, metrics.heightPixels)
    }
}
