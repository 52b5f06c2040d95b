package utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.date.Logger

object PhoneCallLauncher {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    @JvmStatic
    fun call(activity: Activity, phoneNumber: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
        } catch (error: ActivityNotFoundException) {
            Logger.warn("Belsavel", "PhoneCallLauncher.call no dialer")
        }
    }
}
