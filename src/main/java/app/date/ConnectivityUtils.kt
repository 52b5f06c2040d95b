package app.date

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's own files: pictures taken with the camera and documents kept on the device.
 */
class ConnectivityUtils private constructor(private val context: Context) {

    companion object {

        private lateinit var instance: ConnectivityUtils

        @JvmStatic
        fun getInstance(context: Context): ConnectivityUtils {
            // The application context keeps the singleton from holding a shorter-lived context.
            if (!this::instance.isInitialized) instance = ConnectivityUtils(context.applicationContext)
            return instance
        }
    }

    /**
     * The stored document "type/name.extension" in the app's files, or null when there is none.
     */
    fun getDocumentFile(type: String, name: String, extension: String): File? {
        return File(File(context.filesDir, type), "$name.$extension").takeIf { it.exists() }
    }

    /**
     * A content Uri that other apps may open; the authority is the app's FileProvider.
     */
    fun getUriForFile(authority: String, file: File): Uri = FileProvider.getUriForFile(context, authority, file)

    /**
     * A new empty JPEG file in the app's pictures folder, named by the time it was made.
     */
    fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(Date())
        val directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", directory)
    }
}
