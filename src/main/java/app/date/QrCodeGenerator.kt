package app.date

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeGenerator {

    /**
     * A square black-on-white QR code of size × size pixels.
     */
    @JvmStatic
    @Throws(WriterException::class)
    fun createBitmap(value: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    /**
     * "width x height" of the image file at [uri], read from its header only; an image that cannot
     * be read gives "-1x-1".
     */
    @JvmStatic
    fun getImageDimensions(uri: android.net.Uri): String {
        val options = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        uri.path?.let { android.graphics.BitmapFactory.decodeFile(it, options) }
        return "${options.outWidth}x${options.outHeight}"
    }

    /**
     * Size in bytes of the content at [uri]; null when it is unknown or cannot be opened.
     */
    @JvmStatic
    fun getFileSize(context: android.content.Context?, uri: android.net.Uri): Long? {
        val resolver = context?.contentResolver ?: return null
        return runCatching {
            resolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
        }.getOrNull()?.takeIf { it >= 0 }
    }
}
