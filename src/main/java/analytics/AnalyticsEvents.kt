package analytics

import android.content.Context
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import org.json.JSONObject

/**
 * Sends an action event through the application's AnalyticsManager, for the screens that hold a
 * context but no injected manager.
 */
fun trackActionEvent(context: Context, actionName: String, json: JSONObject? = null) {
    (context.applicationContext as BelsavelApplication).analyticsManager.trackActionEvent(actionName, json)
}

/**
 * Sends an action event through this manager, for the fragments that hold it as `analytics`.
 */
fun AnalyticsManager.trackEvent(actionName: String, json: JSONObject? = null) {
    trackActionEvent(actionName, json)
}
