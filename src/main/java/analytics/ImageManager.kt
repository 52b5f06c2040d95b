/*
 * Loads images into views through Picasso and builds round bitmaps for direct use. The placeholder
 * drawables live in the companion object, so every instance shares them, and they are reloaded
 * from the given context each time an instance is constructed. Each load method goes through
 * createRequest and then adds its own sizing or placeholder before targeting the view. The two
 * placeholder-based loads first pass the view to recordSessionUtils.maskView. getBitmapFromUrl
 * instead downloads synchronously and returns a resized circular bitmap.
 */
package analytics

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Display
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.date.DimensionUtils
import app.date.FixedWidthTransformation
import app.date.Logger
import app.date.AnalyticsSession as RecordSessionUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import fr.belsavel.belsavel.R
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import user.UserBean

class ImageManager(private val context: Context, private val recordSessionUtils: RecordSessionUtils) {
    companion object {
        private const val TAG = "Rideshare"

        private var loadingPlaceholder: Drawable? = null

        private var defaultPlaceholder: Drawable? = null

        private var malePlaceholder: Drawable? = null

        private var femalePlaceholder: Drawable? = null

        /**
         * Draws an opaque oval filling the bitmap, then paints the source with SRC_IN, which keeps
         * source pixels only inside the oval and leaves the rest transparent. A non-square input
         * therefore yields an ellipse, and the oval's color serves only as a mask. The input is
         * recycled, so callers must not use it afterwards.
         */
        fun toCircularBitmap(bitmap: Bitmap): Bitmap {
            val circularBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(circularBitmap)
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rect2f = RectF(rect)
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = Color.RED
            canvas.drawOval(rect2f, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)
            bitmap.recycle()

            return circularBitmap
        }
    }

    init {
        defaultPlaceholder = ContextCompat.getDrawable(context,
            R.drawable.ic_picture_person_16dp
        )
        femalePlaceholder = ContextCompat.getDrawable(
            context,
            R.drawable.ic_picture_girl_16dp
        )
        malePlaceholder = ContextCompat.getDrawable(
            context,
            R.drawable.ic_picture_boy_16dp
        )
        loadingPlaceholder = ContextCompat.getDrawable(
            context,
            R.drawable.ic_picture_chargement_16dp
        )
    }

    /**
     * Picasso rejects an empty path, so an empty string is turned into null, which starts no
     * request and only shows a placeholder if one is set.
     */
    private fun createRequest(url: String?): RequestCreator =
        Picasso.get().load(if (url.isNullOrEmpty()) null else url)


    /**
     * Performs a blocking network read, so it must not run on the main thread. Returns null when
     * decoding yields nothing or an IOException occurs. size is in dp: for example, 40 at density
     * 2.0 gives an 80×80 px circle.
     */
    fun getBitmapFromUrl(url: String?, size: Int): Bitmap? {
        try {
            val options = BitmapFactory.Options()
            options.outHeight = DimensionUtils.dpToPx(context, size)
            options.outWidth = DimensionUtils.dpToPx(context, size)
            // The connection is wrapped so Firebase Performance measures the download, and use
            // closes the stream even if decoding throws.
            val originalBitmap = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection)
                .inputStream.use { BitmapFactory.decodeStream(it) } ?: return null
            val resizedBitmap = Bitmap.createScaledBitmap(
                originalBitmap,
                DimensionUtils.dpToPx(context, size),
                DimensionUtils.dpToPx(context, size), true
            )
            return toCircularBitmap(resizedBitmap)
        } catch (e: IOException) {
            Logger.error(TAG, "ImageManager.getBitmapFromUrl", e)
            return null
        }
    }

    fun loadWithLoadingPlaceholder(url: String?, imageView: ImageView) {
        recordSessionUtils.maskView(imageView)
        loadingPlaceholder?.let { createRequest(url).placeholder(it).into(imageView) }
    }

    /**
     * The target width is the screen width minus the margin on both sides, in pixels. For example,
     * a 1080 px screen with a margin of 32 gives 1016, which FixedWidthTransformation receives.
     */
    fun loadWithMargin(url: String?, imageView: ImageView?, margin: Int) {
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x - margin * 2
        createRequest(url).transform(FixedWidthTransformation(width)).into(imageView)
    }

    fun loadImage(url: String?, imageView: ImageView?) {
        createRequest(url).into(imageView)
    }

    fun loadCircle(url: String?, imageView: ImageView?) {
        // fit defers the load until the view has been measured, and centerCrop then fills the view
        // bounds.
        createRequest(url).fit().centerCrop().into(imageView)
    }

    fun loadProfilePicture(url: String?, imageView: ImageView, userBean: UserBean.Gender?) {
        recordSessionUtils.maskView(imageView)
        var placeholder: Drawable? = null
        // A null gender, or any value other than male or female, falls back to the neutral
        // placeholder.
        when (userBean) {
            UserBean.Gender.male -> placeholder = malePlaceholder
            UserBean.Gender.female -> placeholder = femalePlaceholder
            else -> placeholder = defaultPlaceholder
        }
        placeholder?.let { createRequest(url).placeholder(it).into(imageView) }
    }

    /**
     * Uses the context passed in, not the one given to the constructor, for both the margin and
     * the display. Integer division applies: a 1080 px screen with a 16 px margin gives 1080/4 -
     * 16 = 254.
     */
    fun loadQuarterWidth(context: Context, url: String?, imageView: ImageView?) {
        val margin = context.resources.getDimensionPixelSize(R.dimen.margin8dp)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x / 4 - margin
        createRequest(url).transform(FixedWidthTransformation(width)).into(imageView)
    }

    /**
     * fetch downloads the image into Picasso's cache without a target, so a later load of the same
     * url can be served from the cache.
     */
    fun preload(url: String?) {
        createRequest(url).fetch()
    }
}
