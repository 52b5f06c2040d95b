package app.list

/**
 * A grey row shown while a list is loading.
 */
class PlaceholderItem : ListItem {
    /** Fixed view type 47 identifies a placeholder row in lists. */
    override fun getViewType(): Int = 47
}
