/*
 * Holds fixed settings for signing in through Île-de-France Mobilités Connect, using an
 * authorization_code grant with a refresh_token token type.
 */
package app.belsavel.signin

import fr.belsavel.belsavel.R

class IdfmCustomization : TokenProvider() {
    override var id: String = "idfm"
    override var title: String = "Île-de-France Mobilités"
    override var subtitle: String = "Île-de-France Mobilités Connect"
    override val foregroundColor: String = "#FFFFFF"
    override var backgroundColor: String = "#5CB5E3"
    override var iconRes: Int = R.drawable.customization_idfm
    override val logoRes: Int = R.drawable.ic_idfm_logo_white

    override var redirectHost: String = "carpool.example"
    override var redirectPath: String = "/navigo_connect_callback"
    override var codeParam: String = "code"
    override var devHost: String = "pprod.connect.iledefrance-mobilites.fr"
    override var prodHost: String = "connect.iledefrance-mobilites.fr"
    /**
     * Realm path under the chosen host; TisseoCustomization uses the same layout with the ceic
     * realm instead of connect.
     */
    override var authPath: String = "/auth/realms/connect/protocol/openid-connect/auth"
    override var scope: String = "openid email"
    override var responseType: String = "code"
    override var grantType: String = "authorization_code"
    override var tokenType: String = "refresh_token"
    override var clientId: String = "YOUR_CLIENT_ID"
    override var clientSecret: String = "YOUR_CLIENT_SECRET"
    /**
     * Unlike GrandLyonCustomization and TisseoCustomization, this class does not override
     * startAnimationAssets, so it keeps the inherited value.
     */
    override var allowedPackages: List<String> = listOf(
        "com.applidium.vianavigo",
        "com.fabernovel.ratp",
        "fr.ratp.rera",
        "com.sncf.malignec",
        "com.vianavigo.androidlab"
    )
}
