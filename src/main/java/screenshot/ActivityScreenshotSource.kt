/*
 * Allocates an empty ARGB_8888 bitmap sized from ScreenshotBitmapUtil's long and short sides. The
 * two sides are swapped so the bitmap is wider than tall whenever the activity's display is. No
 * pixels are drawn here; the caller receives a blank bitmap of the right shape.
 */
package screenshot

import android.app.Activity
import android.graphics.Bitmap
import bitmaps.ScreenshotBitmapUtil

class ActivityScreenshotSource(val screenShotBitmapUtil: ScreenshotBitmapUtil) : ScreenshotSource {

    companion object {

        /**
         * The comparison is strict, so a square display counts as portrait.
         */
        fun isLandscape(activity: Activity): Boolean {
            val displayMetrics = activity.resources.displayMetrics
            return displayMetrics.widthPixels > displayMetrics.heightPixels
        }
    }

    override fun captureBitmap(activity: Activity): Bitmap {

        val bitmapHeight: Int
        val bitmapWidth: Int

        // The bitmap follows the current orientation of the activity
        if (isLandscape(activity)) {
            bitmapHeight = screenShotBitmapUtil.shortSide()
            bitmapWidth = screenShotBitmapUtil.longSide()
        } else {
            bitmapHeight = screenShotBitmapUtil.longSide()
            bitmapWidth = screenShotBitmapUtil.shortSide()
        }

        // Example: with a long side of 1920 and a short side of 1080 in landscape, this gives 1920
        // wide by 1080 tall, at four bytes per pixel.
        return Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
    }
}
