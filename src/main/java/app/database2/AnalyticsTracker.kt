package app.database2

import analytics.AnalyticsManager
import org.json.JSONObject

/** The part of analytics that the sign-up and login screens use: their events and the user's properties. */
class AnalyticsTracker(private val analyticsManager: AnalyticsManager) {
    @JvmOverloads
    fun trackActionEvent(actionName: String, json: JSONObject? = null) =
        analyticsManager.trackActionEvent(actionName, json)

    fun setUserProperties() = analyticsManager.setUserProperties()
}
