package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import analytics.AnalyticsManager
import app.date.EventBus
import events.ForceRefreshHubEvent
import org.json.JSONObject
import javax.inject.Inject

/**
 * The row of match filters above the hub list: one check box per filter. Checking or unchecking
 * one writes it into the shared filter map and asks the hub to refresh with it.
 */
class MatchFiltersHubView(context: Context, attrs: AttributeSet) : AbstractMatchFiltersHubView(context, attrs) {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    init {
        orientation = LinearLayout.HORIZONTAL
    }

    /**
     * Shows [filters] in key order. The map is kept and changed in place, so the view model that
     * owns it reads the new values on its next refresh.
     */
    fun setFilters(filters: HashMap<String, Boolean>) {
        removeAllViews()
        for (key in filters.keys.sorted()) {
            val checkBox = CheckBox(context)
            checkBox.text = key
            checkBox.isChecked = filters[key] == true
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                filters[key] = isChecked
                val props = JSONObject()
                props.put("filter", key)
                props.put("enabled", isChecked)
                if (::analyticsManager.isInitialized) {
                    analyticsManager.trackActionEvent("hub_filter_changed", props)
                }
                EventBus.getDefault().post(ForceRefreshHubEvent())
            }
            addView(checkBox, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
