package analytics

import fr.belsavel.belsavel.app.ui.BaseActivity
import org.json.JSONObject

/**
 * Sends an action event through the activity's injected AnalyticsManager, for the fragments that
 * report through their host activity.
 */
fun BaseActivity.trackEvent(actionName: String, json: JSONObject? = null) {
    analyticsManager.trackActionEvent(actionName, json)
}
