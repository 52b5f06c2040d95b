package signin

import app.belsavel.signin.Customization

/**
 * Sign-in with an e-mail address and a password. It has no token of its own: the login screens
 * name the provider by its id in analytics.
 */
class EmailSignInProvider : Customization() {
    override val id: String = "email"
}
