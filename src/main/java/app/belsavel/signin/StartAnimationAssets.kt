/*
 * Pairs a background colour string with a drawable resource for the start animation.
 */
package app.belsavel.signin

data class StartAnimationAssets(
    val backgroundColor: String,
    val logoRes: Int
)
