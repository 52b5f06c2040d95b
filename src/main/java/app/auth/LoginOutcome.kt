package app.auth

import profile.UserProfile

/**
 * What a login or an account link returns: the signed-in [user], whether the account must be
 * reactivated first, and whether the call created a new account.
 */
data class LoginOutcome(
    val user: UserProfile,
    val reactivateRequired: Boolean,
    val isNewAccount: Boolean,
)
