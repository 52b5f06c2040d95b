package app.date

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Scales a picture to the given width in pixels, keeping its proportions.
 */
class FixedWidthTransformation(private val width: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        if (width <= 0 || source.width == width) return source
        val height = (source.height.toLong() * width / source.width).toInt().coerceAtLeast(1)
        val result = Bitmap.createScaledBitmap(source, width, height, true)
        // Picasso expects the source to be recycled when a new bitmap is returned.
        if (result != source) source.recycle()
        return result
    }

    override fun key() = "fixed_width_$width"
}
