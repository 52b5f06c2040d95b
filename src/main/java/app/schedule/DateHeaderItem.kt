package app.schedule

import app.list.ListItem
import java.util.Date

/** The header row of one day of a schedule. */
class DateHeaderItem(val date: Date) : ListItem {
    override fun getViewType(): Int = 53
}
