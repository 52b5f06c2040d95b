/*
 * Describes the Google sign-in option as a TokenProvider with fixed display values and an id_token
 * grant, and offers a suspend helper that fetches a Google ID token through Credential Manager.
 * The helper builds a request with one Sign in with Google option, awaits getCredential, and
 * passes the token string to the callback only when the result is the Google ID token custom type
 * and parses. A failed request and a parse failure are logged and sent to Crashlytics. An
 * unexpected credential type is only logged as a warning, and in none of these cases is the
 * callback called.
 */
package app.belsavel.signin

import fr.belsavel.belsavel.R

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import app.date.Logger
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

class GoogleCustomization : TokenProvider() {
    override var id: String = "google"
    override var title: String = "Google"
    override var subtitle: String = "Google"
    override val foregroundColor: String = "#1f1f1f"
    override var backgroundColor: String = "#F2F2F2"
    override var iconRes: Int = R.drawable.customization_google
    override val logoRes: Int = R.drawable.ic_google_g

    /**
     * Both grant and token type are id_token, unlike the authorization_code grant set by the other
     * token providers in this package.
     */
    override var grantType = "id_token"
    override var tokenType = "id_token"

    companion object {
        /**
         * Must run in a coroutine because getCredential suspends until the user finishes or
         * dismisses the sheet; the context both creates the manager and is passed to
         * getCredential.
         */
        suspend fun launchGoogleSignIn(context: Context, callback: (String) -> Unit) {
            val credentialManager = CredentialManager.create(context)

            // The request carries only this option, so it offers just the Sign in with Google
            // flow.
            val googleIdOption: GetSignInWithGoogleOption =
                GetSignInWithGoogleOption.Builder("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").build()

            val request: GetCredentialRequest = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            try {
                val result = credentialManager.getCredential(context = context, request = request)
                try {
                    val credential = result.credential
                    // The type string is checked because a Google ID token arrives as a generic
                    // CustomCredential, not as its own class.
                    if (credential is CustomCredential &&
                        credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
                    ) {
                        try {
                            val googleIdTokenCredential = GoogleIdTokenCredential
                                .createFrom(credential.data)
                            // Only the raw ID token string reaches the callback, not the profile
                            // fields the parsed credential also holds.
                            callback(googleIdTokenCredential.idToken)
                        } catch (e: GoogleIdTokenParsingException) {
                            Logger.error(
                                "Carpool",
                                "GoogleCustomizationProvider.launchGoogleSignIn Received an invalid google id token response",
                                e
                            )
                            Firebase.crashlytics.recordException(e)
                        }
                    } else {
                        Logger.warning(
                            "Carpool",
                            "GoogleCustomizationProvider.launchGoogleSignIn Unexpected type of credential"
                        )
                    }
                } catch (e: GetCredentialException) {
                    Logger.error(
                        "Carpool",
                        "GoogleCustomizationProvider.launchGoogleSignIn GetCredentialException",
                        e
                    )
                    Firebase.crashlytics.recordException(e)
                }
            } catch (e: GetCredentialException) {
                // Catches failures thrown by getCredential itself, including a user cancelling,
                // which arrives as a GetCredentialException subclass.
                Logger.error(
                    "Carpool",
                    "GoogleCustomizationProvider.launchGoogleSignIn GetCredentialException",
                    e
                )
                Firebase.crashlytics.recordException(e)
            }
        }
    }
}
