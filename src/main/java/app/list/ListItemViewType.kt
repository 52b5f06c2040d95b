package app.list

/** The item's view type, read as a property. */
val ListItem.viewType: Int get() = getViewType()
