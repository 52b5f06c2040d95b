package fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard

import android.os.Bundle
import fr.belsavel.belsavel.R
import base.BaseActivity

class CreditCardEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.credit_card_screen_title)

        // Defaults to false when the caller does not set the extra.
        val voucher = intent.getBooleanExtra("extra_set_should_ask_continue_post_add_credit_card", false)


        // First creation only; recreation restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.content, CreditCardScreens.newInstance(voucher))
                    .commit()
        }
    }

}
