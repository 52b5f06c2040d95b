package app.common

import app.list.ListItem

/** The last row of a list; [isLoading] while more rows are being fetched. */
class ListFooter(val isLoading: Boolean) : ListItem {
    override fun getViewType(): Int = 52
}
