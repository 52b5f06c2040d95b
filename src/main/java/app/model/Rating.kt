package app.model

import app.user.PublicUser

/** A rating a user received: the score, an optional comment, and who gave it after how many carpools. */
class Rating {
    var rating: Int = 0
    var comment: String? = null
    var carpoolCount: Int = 0
    var reviewer: PublicUser? = null
}
