/*
 * Hosts a wallet payment page. It takes the address from the launching intent's "url" extra and
 * adds a WalletTransactionWebFragment for that address to the content container.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.payment.wallettransaction

import android.os.Bundle
import android.view.Menu
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class WalletTransactionWebActivity : BaseActivity() {

    //region APIs
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra("url")
        // Skipped on recreation, when the fragment manager restores the fragment that already
        // exists.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, WalletTransactionWebFragment.newInstance(url))
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true // We have options menu
    }
    //endregion
}
