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
