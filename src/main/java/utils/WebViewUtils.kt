package utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.date.Logger

object WebViewUtils {

    /**
     * Opens the app's page in the store app, for updating it by hand.
     */
    @JvmStatic
    fun openStore(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
        } catch (error: ActivityNotFoundException) {
            Logger.warn("Belsavel", "WebViewUtils.openStore no store app")
        }
    }
}
