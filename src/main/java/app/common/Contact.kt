package app.common

/** A named place a company partner offers (its pickup spot); -1 when the API gives no id. */
data class Contact(val id: Int, val name: String?)
