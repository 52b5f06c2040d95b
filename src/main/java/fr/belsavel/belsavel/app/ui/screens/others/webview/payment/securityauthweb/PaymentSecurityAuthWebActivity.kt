/*
 * Hosts the secure-mode authentication page. It reads the address and the redirect type from the
 * launching intent and passes both to a PaymentSecurityAuthWebFragment, which is added to the
 * content container only on first creation.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.payment.securityauthweb

import android.os.Bundle
import android.view.Menu
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import securemode.SecureModeRedirectType

class PaymentSecurityAuthWebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra("url")
        // The type is null when the extra is absent. The fragment then ignores the callback page,
        // and this activity stays open.
        val type = IntentCompat.getParcelableExtra(intent, "extra_secure_mode_redirect_type", SecureModeRedirectType::class.java)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, PaymentSecurityAuthWebFragment.newInstance(url, type))
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true // We have options menu
    }
}
