package app.common

/** The rating one user gave another: a score and an optional comment. */
data class UserRating(val rating: Int, val comment: String?)
