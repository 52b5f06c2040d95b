package app.date

import android.app.PendingIntent
import android.os.Build

object PendingIntentFlags {

    /**
     * Mutable where Android asks to choose (API 31 and above), so the system can add the location
     * results to the intent; always updating the pending intent already there.
     */
    @JvmStatic
    fun immutableOrMutable(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }
}
