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

    /**
     * Opens [url] in the browser; a null or blank url, or no app to open it, does nothing.
     */
    @JvmStatic
    fun openUrl(activity: Activity, url: String?) {
        if (url.isNullOrBlank()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (error: ActivityNotFoundException) {
            Logger.warn("Belsavel", "WebViewUtils.openUrl no app for $url")
        }
    }
}
