package app.common

import app.list.ListItem

/** The row of a schedule day with nothing planned. */
class EmptyDayItem : ListItem {
    override fun getViewType(): Int = 51
}
