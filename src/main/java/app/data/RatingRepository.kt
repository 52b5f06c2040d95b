package app.data

import app.model.RatingList

/** The ratings that users gave each other. */
interface RatingRepository {
    /** One page (from 1) of the ratings [userId] received; null when the user has none. */
    suspend fun getRatings(userId: String, page: Int): Result<RatingList?>
}
