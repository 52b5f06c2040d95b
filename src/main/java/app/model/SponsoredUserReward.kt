package app.model

/** A reward for sponsoring: reached once [validatedUsersCount] sponsored users are validated. */
class SponsoredUserReward {
    var validatedUsersCount: Int = 0
    var title: String? = null
    var picture: String? = null
}
