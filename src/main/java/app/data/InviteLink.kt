package app.data

/** The user's personal invitation link and the message to share it with. */
data class InviteLink(val message: String, val url: String)
