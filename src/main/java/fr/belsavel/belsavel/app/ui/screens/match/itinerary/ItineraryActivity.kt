/*
 * Lists the legs of a match passed in the intent under extra_match, one text row per leg in a
 * scrolling vertical list. Each row names the travel mode, or the transit line and direction, then
 * the departure and arrival addresses and a duration in minutes. The rows are built once in
 * onCreate and never refreshed.
 */
package fr.belsavel.belsavel.app.ui.screens.match.itinerary

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import match.MatchBean
import match.MatchStep

/**
 * The legs of a match's itinerary, in order: how each is travelled, from where to where and
 * for how long.
 */
class ItineraryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.itinerary_title)
        val match = IntentCompat.getParcelableExtra(intent, "extra_match", MatchBean::class.java)
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        // Sorted by stepPosition so the rows follow the route order whatever the list order; a
        // missing match or step list leaves the list empty.
        match?.steps?.sortedBy { it.stepPosition }?.forEach { step ->
            val row = TextView(this)
            row.text = describe(step)
            list.addView(row)
        }
        val scroll = ScrollView(this)
        scroll.addView(list)
        findViewById<android.view.ViewGroup>(R.id.content).addView(scroll)
    }

    private fun describe(step: MatchStep): String {
        val mode = when (step.travelMode) {
            MatchStep.TravelMode.walking -> getString(R.string.itinerary_walking)
            MatchStep.TravelMode.driving -> getString(R.string.itinerary_driving)
            // Joins only the non-null parts: both give "name → direction", one gives just that
            // part, none gives an empty mode.
            MatchStep.TravelMode.transit -> listOfNotNull(step.transitName, step.transitDirection).joinToString(" → ")
            null -> ""
        }
        // For a whole-number duration the remainder is dropped, so 150 becomes 2 and any leg under
        // 60 shows 0.
        val minutes = step.duration / 60
        return getString(
            R.string.itinerary_step,
            mode,
            step.departure?.fullAddress ?: "",
            step.arrival?.fullAddress ?: "",
            minutes
        )
    }
}
