/*
 * Holds fixed settings for signing in through Tisséo Connect: display colours and drawables,
 * callback host and path, dev and prod hosts, an authorization_code grant with a refresh_token
 * token type, allowed apps and a start animation.
 */
package app.belsavel.signin

import fr.belsavel.belsavel.R

class TisseoCustomization : TokenProvider() {
    override var id: String = "tisseo"
    override var title: String = "Tisséo"
    override var subtitle: String = "Tisséo Connect"
    override val foregroundColor: String = "#FFFFFF"
    override var backgroundColor: String = "#2D1C66"
    override var iconRes: Int = R.drawable.customization_tisseo
    override val logoRes: Int = R.drawable.ic_tisseo_logo_white

    override var redirectHost: String = "carpool.example"
    override var redirectPath: String = "/tisseo_connect_callback"
    override var codeParam: String = "code"
    override var devHost: String = "authentification-client.dev.tisseo.fr"
    override var prodHost: String = "authentification-client.tisseo.fr"
    /**
     * Same realm-path layout as IdfmCustomization, but with the ceic realm.
     */
    override var authPath: String = "/auth/realms/ceic/protocol/openid-connect/auth"
    override var scope: String = "openid email"
    override var responseType: String = "code"
    override var grantType: String = "authorization_code"
    override var tokenType: String = "refresh_token"
    override var clientId: String = "YOUR_CLIENT_ID"
    override var clientSecret: String = "YOUR_CLIENT_SECRET"
    /**
     * Package names of the other apps listed as allowed for this customization.
     */
    override var allowedPackages: List<String> = listOf(
        "com.ecomode.mobileapp",
        "com.digidust.toulousesignalements",
        "fr.tisseo.android"
    )
    /**
     * The animation's background colour and drawable differ from the #2D1C66 button background and
     * white logo above.
     */
    override val startAnimationAssets: StartAnimationAssets = StartAnimationAssets(
        backgroundColor = "#FF6900",
        logoRes = R.drawable.customization_tisseo_anim
    )
}
