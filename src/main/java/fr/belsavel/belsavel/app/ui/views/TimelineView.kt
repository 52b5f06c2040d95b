/*
 * Displays a strip of seven day cells starting today, highlights the selected day and marks days
 * present in a map of unreplied match counts. Each setter and each tap stores its value and calls
 * refreshDays, which rebuilds all cells from scratch. A tap selects that day, posts a
 * PickupTimeChangedEvent on the EventBus, and logs a one-time analytics event guarded by the
 * post-onboarding store. Taps are accepted only once a SwipeRefreshLayout has been supplied.
 */
package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.AnalyticsManager
import app.date.DateUtils
import app.date.EventBus
import app.date.LanguageUtils
import events.PickupTimeChangedEvent
import app.remoteconfig.CacheStore
import fr.belsavel.belsavel.R
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class TimelineView : AbstractTimelineView, View.OnClickListener {
    // Date elements
    @Inject
    lateinit var dateUtils: DateUtils
    // Languages
    @Inject
    lateinit var languageUtils: LanguageUtils
    @Inject
    lateinit var postOnboardingEventStore: CacheStore
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Filled together by refreshDays: dates[i] is the day shown by dayViews[i].
     */
    private val dates = Array(7) { Date() }
    private val dayViews = Array(7) { View(context) }
    private var dateFilter: Date? = null
    private var unreplyMatchesCountByDay: HashMap<Date, Int>? = null
    private var refreshLayout: SwipeRefreshLayout? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.HORIZONTAL
        refreshDays()
    }

    private fun refreshDays() {
        val customPaddingLeft: Int = resources.getDimensionPixelSize(R.dimen.padding_s)
        val customPaddingTop: Int = resources.getDimensionPixelSize(R.dimen.padding_xs)
        setPadding(customPaddingLeft, customPaddingTop, customPaddingLeft, 0)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        // Every date is an end-of-day instant. A null filter defaults to today's cell, so
        // setDateFilter(null) resets the selection to today.
        val today = dateUtils.endOfDay(Date())

        if (dateFilter == null)
            dateFilter = today

        val calendar = Calendar.getInstance()
        calendar.time = today

        // Cells are inflated anew on every refresh, so the old ones are removed first to keep
        // exactly seven.
        removeAllViews()

        for (i in 0..6) {
            val dayView = inflater.inflate(R.layout.timeline_view_item_day_layout, null)
            // Ids 1 to 7 let onClick match a tapped view back to its slot.
            dayView.id = i + 1
            val dayNumberText = dayView.findViewById<View>(R.id.dayNumberText) as TextView
            val dayNameText = dayView.findViewById<View>(R.id.dayNameText) as TextView
            // 7, 1 and 5 are the java.util.Calendar constants DAY_OF_WEEK, SHORT and DAY_OF_MONTH.
            // Each cell gets a short day name and its day number, and the calendar advances one
            // day per cell.
            dayNameText.text = calendar.getDisplayName(7, 1, languageUtils.getLocale())
            dayNumberText.text = calendar.get(5).toString()
            dayView.setOnClickListener(this)
            dayViews[i] = dayView
            dates[i] = calendar.time
            addView(dayView, p)

            calendar.add(5, 1)
        }
        // Every cell is reset to the plain style before the selected one is restyled below.
        for (dayView in dayViews){
            (dayView.findViewById<View>(R.id.dayNameText) as TextView).setTextAppearance(R.style.TimelineDayText)
            (dayView.findViewById<View>(R.id.dayNumberText) as TextView).setTextAppearance(R.style.TimelineDayText)
        }

        for (i in dayViews.indices) {
            // Year, month and day of month are compared, so only the exact calendar day is
            // highlighted.
            if (dateFilter?.let { it.year == dates[i].year && it.month == dates[i].month && it.date == dates[i].date } == true) {
                (dayViews[i].findViewById<View>(R.id.dayNameText) as TextView).setTextAppearance(R.style.TimelineDateSelectedDayText)
                (dayViews[i].findViewById<View>(R.id.dayNumberText) as TextView).setTextAppearance(R.style.TimelineDateSelectedDayText)
            }
            if (unreplyMatchesCountByDay != null) {
                // Date keys compare by exact milliseconds, so a day is marked only if the map
                // holds that same end-of-day instant. A null map leaves every circle as inflated.
                if (unreplyMatchesCountByDay!![Date(dates[i].time)] != null) {
                    dayViews[i].findViewById<View>(R.id.dateCircle).visibility = View.VISIBLE
                }
                else
                    dayViews[i].findViewById<View>(R.id.dateCircle).visibility = View.INVISIBLE
            }
        }
    }

    override fun onClick(view: View) {
        // Taps are ignored until a refresh layout is set, and whenever it is refreshing.
        if(refreshLayout == null || refreshLayout!!.isRefreshing)
            return

        for (currentDayView in dayViews) {
            if (view.id == currentDayView.id) {
                // Tapping the cell with id 3, for example, selects dates[2], two days after today.
                dateFilter = dates[dayViews.indexOf(currentDayView)]
                refreshDays()
                EventBus.getDefault().post(PickupTimeChangedEvent(dateFilter))
                // Only the first tap while the store reports incomplete is tracked, since the flag
                // is set right after.
                if (!postOnboardingEventStore.isCompleted()) {
                    analyticsManager.trackActionEvent("first_hub_calendar_navigation")
                    postOnboardingEventStore.setCompleted(true)
                }
                break
            }
        }

    }

    fun setDateFilter(dateFilter: Date?) {
        this.dateFilter = dateFilter
        refreshDays()
    }
    fun setUnreplyMatchesCountByDay(unreplyMatchesCountByDay: HashMap<Date, Int>?) {
        this.unreplyMatchesCountByDay = unreplyMatchesCountByDay
        refreshDays()
    }

    fun setRefreshLayout(refreshLayout: SwipeRefreshLayout) {
        this.refreshLayout = refreshLayout
    }
}
