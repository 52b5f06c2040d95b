package beans

import app.list.ListItem

/**
 * An empty row that frames a list at its top and bottom.
 */
class SpacerItem : ListItem {
    /** Fixed view type 38 identifies a spacer row in lists. */
    override fun getViewType(): Int = 38
}
