/*
 * Holds fixed settings for signing in through Grand Lyon's OpenID Connect service: display colours
 * and drawables, callback host and path, separate dev and prod hosts sharing one authorize path,
 * client credentials, allowed apps and a start animation.
 */
package app.belsavel.signin

import fr.belsavel.belsavel.R

class GrandLyonCustomization : TokenProvider() {
    override var id: String = "grandlyon"
    override var title: String = "Grand Lyon"
    override var subtitle: String = "Grand Lyon Connect"
    override val foregroundColor: String = "#FFFFFF"
    override var backgroundColor: String = "#000000"
    override var iconRes: Int = R.drawable.customization_grandlyon
    override val logoRes: Int = R.drawable.ic_grandlyon_logo_white

    override var redirectHost: String = "carpool.example"
    override var redirectPath: String = "/grandlyon_connect_callback"
    override var codeParam: String = "code"
    override var devHost: String = "moncompte-rec.grandlyon.com"
    override var prodHost: String = "moncompte.grandlyon.com"
    override var authPath: String = "/idp/oidc/authorize"
    /**
     * Adds crown to openid email profile, while IdfmCustomization and TisseoCustomization request
     * only openid email.
     */
    override var scope: String = "openid email profile crown"
    override var responseType: String = "code"
    override var grantType: String = "authorization_code"
    /**
     * Set to access_token, where the other authorization_code providers here use refresh_token.
     */
    override var tokenType: String = "access_token"
    override var clientId: String = "YOUR_CLIENT_ID"
    override var clientSecret: String = "YOUR_CLIENT_SECRET"
    override var allowedPackages: List<String> = listOf(
        "com.micropole.android.tcl_mobile",
        "com.gonogones.gonogones",
        "fr.egdigital.lyonmag",
        "fr.tcl.live",
        "com.nextradiotv.bfmlyon"
    )
    /**
     * The animation's colour and drawable differ from the black button background and white logo
     * above.
     */
    override val startAnimationAssets = StartAnimationAssets(
        backgroundColor = "#FFA500",
        logoRes = R.drawable.customization_grandlyon_anim
    )
}
