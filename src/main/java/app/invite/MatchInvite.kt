package app.invite

import app.list.ListItem

/**
 * An invitation sent by phone to someone to carpool on one of the user's rides; [matchesCreated]
 * turns true once the invitee joined and matches exist.
 */
data class MatchInvite(
    val id: String,
    val rideId: String,
    val name: String?,
    val phone: String,
    val matchesCreated: Boolean,
    /** The match made at once with an invitee who already has an account; null otherwise. */
    val matchId: String? = null
) : ListItem {

    /** The invitee already has an account, so the server matched them with the ride at once. */
    val isRegistered: Boolean get() = matchId != null

    /** Fixed view type 40 identifies an invitation row in lists. */
    override fun getViewType(): Int = 40
}
