package signin

import app.belsavel.signin.Customization

/** Sign-in with an e-mail address and a password, the one that needs no partner. */
class EmailSignInProvider : Customization() {
    override val id: String = "email"
}
