/*
 * Records which app the user picked from a share chooser. The analytics event carries that app's
 * package name, and the event itself is chosen by a request code sent in the intent.
 */
package fr.belsavel.belsavel.app.receivers

import analytics.AnalyticsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import base.ApiClient
import org.json.JSONObject
import app.date.Logger
import javax.inject.Inject

class SharingContentReceiver : ApiClient() {
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The system chooser fills in EXTRA_CHOSEN_COMPONENT. If it is absent, the package name is
        // null, and JSONObject.put with a null value leaves the key out, so the event is sent with
        // empty params.
        val clickedComponent = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        // the package name is in  clickedComponent?.packageName (ex: com.facebook.katana)
        Logger.instance.info("RideApp", "SharingContentReceiver clickedComponent = ${clickedComponent?.packageName}")
        val params = JSONObject().apply {
            put("app_package", clickedComponent?.packageName)
        }
        // When the extra is absent it defaults to -1, which matches neither request code, so no
        // event is tracked.
        when (intent.getIntExtra(KEY_SHARING_REQ_CODE_EXTRA, -1)) {
            REQ_CODE_SHARING_STATISTICS -> {
                analyticsManager.trackActionEvent("share_statistics_app_selected", params)
            }
            REQ_CODE_SHARING_SCREEN -> {
                analyticsManager.trackActionEvent("share_screen_app_selected", params)
            }
        }
    }

    companion object {
        const val KEY_SHARING_REQ_CODE_EXTRA = "sharing_req_code_extra"
        const val REQ_CODE_SHARING_SCREEN = 45786
        const val REQ_CODE_SHARING_STATISTICS = 45745
    }
}
