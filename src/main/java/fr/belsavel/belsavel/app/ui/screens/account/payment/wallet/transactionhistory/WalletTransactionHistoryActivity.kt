/*
 * Shows the wallet history screen by titling it and adding the history fragment to the content
 * container.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class WalletTransactionHistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.wallet_history)

        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, WalletTransactionHistoryFragment.newInstance())
                .commit()
        }
    }

}
