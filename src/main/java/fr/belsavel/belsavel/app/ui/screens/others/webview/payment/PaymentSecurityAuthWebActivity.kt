package fr.belsavel.belsavel.app.ui.screens.others.webview.payment

import android.os.Bundle
import android.view.Menu
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

/**
 * Activity to display payment security auth web page.
 */
class PaymentSecurityAuthWebActivity : BaseActivity() {

    // ---------------------------------
    // ANDROID METHODS
    // ---------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing "url" extra gives null, which reaches the fragment unchanged.
        val url: String? = intent.getStringExtra("url")

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, PaymentSecurityAuthWebFragment.newInstance(url))
                    .commit()
        }
    }

    /**
     * Returns true without calling super or adding items. The menu is shown with no entries, and
     * any BaseActivity items are left out.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

}
