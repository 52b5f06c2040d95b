package app.model

/** One page of a user's ratings, with how many there are in all. */
class RatingList {
    var totalCount: Int = 0
    val results: ArrayList<Rating> = ArrayList()
}
