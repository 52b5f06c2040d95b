package app.list

/**
 * An item of a mixed list; adapters pick the row layout from [getViewType], a number fixed per
 * item kind.
 */
interface ListItem {
    fun getViewType(): Int
}
