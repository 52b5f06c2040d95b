/*
 * Hosts the add-money screen: it titles the page with the app name and attaches the add-money
 * fragment, passing the intent's post-refill flag (default false) and origin.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class WalletAddMoneyActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val title = getString(R.string.add_money_credits_screen_title, "Belsavel")
    setTitle(title)
    val askForContinue = intent.getBooleanExtra("extra_set_should_ask_continue_post_refill_wallet", false)
    val from = intent.getStringExtra("from")
    if (savedInstanceState == null) { // activity is first created
      // A recreated activity gets its fragment back from saved state, so adding only on first
      // creation avoids stacking a duplicate.
      supportFragmentManager.beginTransaction()
        .add(R.id.content, WalletAddMoneyFragment.newInstance(askForContinue, from))
        .commit()
    }
  }

}
