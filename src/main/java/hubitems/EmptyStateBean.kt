package hubitems

import app.list.ListItem

/**
 * The hub row shown when the selected day has no ride; [message] is the text resource it shows.
 */
class EmptyStateBean(val message: Int) : ListItem {
    override fun getViewType(): Int = 22
}
