package app.model

import app.user.PublicUser

/** A user the signed-in user sponsored, and whether the sponsorship counts yet. */
class SponsoredUser {
    var validated: Boolean = false
    var user: PublicUser? = null
}
