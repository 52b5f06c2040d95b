package app.auth

/**
 * Whether an account already exists for an external provider's token, with the provider token the
 * server hands back when it sends one.
 */
data class UserExistsResult(
    val exists: Boolean,
    val token: String? = null,
)
