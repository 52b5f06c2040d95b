/*
 * Contract for producing a Bitmap from a given Activity.
 */
package screenshot

import android.app.Activity
import android.graphics.Bitmap

interface ScreenshotSource {

    fun captureBitmap(activity: Activity): Bitmap
}
