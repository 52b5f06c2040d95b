package app.belsavel.signin

/**
 * A partner that the app is customized for: its id, the partner apps whose users it recognizes,
 * and the colours and logo of the start screen's animation.
 */
abstract class Customization {
    abstract val id: String
    open val allowedPackages: List<String> = emptyList()
    open val startAnimationAssets: StartAnimationAssets? = null
}
