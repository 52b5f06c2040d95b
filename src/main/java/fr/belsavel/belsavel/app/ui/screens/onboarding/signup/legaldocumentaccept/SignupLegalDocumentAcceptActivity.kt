/*
 * Legal-document acceptance step of sign-up. It forwards an optional TokenProvider and an issued
 * token from the intent to SignUpLegalDocumentAcceptFragment. Its options menu can launch
 * DebugActivity. Unlike the neighbouring sign-up steps, it keeps BaseActivity's getNavigationMode.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import fr.belsavel.belsavel.app.ui.BaseActivity
import app.belsavel.signin.TokenProvider
import fr.belsavel.belsavel.app.ui.screens.others.debug.DebugActivity
import fr.belsavel.belsavel.R

class SignupLegalDocumentAcceptActivity : BaseActivity() {

    // ---------------------------------
    // ANDROID METHODS
    // ---------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_legal_document_accept_screen_title)

        // Both extras are optional: they come with a sign-up through an outside provider only.
        val provider: TokenProvider? = androidx.core.content.IntentCompat.getParcelableExtra(intent, "extra_token_provider_with_sso", TokenProvider::class.java)
        val token: String? = intent.getStringExtra("extra_issued_token")

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            // Either value may be null here, and the fragment receives them as they are.
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, SignUpLegalDocumentAcceptFragment.newInstance(provider, token))
                    .commit()
        }
    }

    /**
     * Contributes nothing itself, so the menu is whatever BaseActivity builds.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Only the debug action is handled here. It starts DebugActivity on top of this screen and
        // returns true to mark the event consumed. Every other item goes to BaseActivity.
        return if (id == R.id.action_debug_screen) {
            startActivity(Intent(this, DebugActivity::class.java))
            true
        } else super.onOptionsItemSelected(item)

    }

    override fun onResume() {
        super.onResume()
    }


}
