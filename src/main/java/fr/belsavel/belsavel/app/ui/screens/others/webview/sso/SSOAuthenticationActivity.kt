/*
 * Reads a start URL and a parcelable TokenProvider from the launching intent and hosts an
 * SSOAuthenticationFragment built from them. That fragment later sets this activity's result and
 * finishes it once the sign-in redirect is reached.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.sso

import android.os.Bundle
import android.view.Menu
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import app.belsavel.signin.TokenProvider

class SSOAuthenticationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        val tokenProvider = IntentCompat.getParcelableExtra(
            intent,
            "extra_token_provider_with_sso",
            TokenProvider::class.java
        )
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, SSOAuthenticationFragment.newInstance(url, tokenProvider))
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
}
