package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import fr.belsavel.belsavel.app.ui.BaseActivity
import common.Tokens
import fr.belsavel.belsavel.app.ui.screens.others.debug.DebugActivity
import fr.belsavel.belsavel.R

class SignupLegalDocumentAcceptActivity : BaseActivity() {

    // ---------------------------------
    // ANDROID METHODS
    // ---------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_legal_document_accept_screen_title)

        // Both extras are optional. A missing "token_provider" gives null, but a value of another
        // serializable type makes this cast throw.
        val provider: Tokens.TokenProvider? = intent.getSerializableExtra("token_provider") as Tokens.TokenProvider?
        val token: String? = intent.getStringExtra("token")

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, SignupLegalDocumentAcceptFragment.newInstance(provider, token))
                    .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The debug menu item opens DebugActivity and consumes the event. Every other item falls
        // through to BaseActivity.
        return if (id == R.id.action_debug_screen) {
            startActivity(Intent(this, DebugActivity::class.java))
            true
        } else super.onOptionsItemSelected(item)

    }

    override fun onResume() {
        super.onResume()
    }


}
