/*
 * Hosts the billing address form. It reads an optional BillingAddress from the launching intent
 * and hands it to a BillingAddressFragment, which edits it and closes this activity.
 */
package fr.belsavel.belsavel.app.ui.screens.account.billingaddress

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import model.BillingAddress

class BillingAddressActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setTitle(R.string.settings_profile_address)
    val extraAddress =
      IntentCompat.getParcelableExtra(intent, "extra_billing_address", BillingAddress::class.java)

    // Adds the fragment only on first creation. After recreation the fragment manager restores the
    // existing fragment, so adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
        .add(
          R.id.content,
          BillingAddressFragment.newInstance(extraAddress)
        )
        .commit()
    }
  }
}
